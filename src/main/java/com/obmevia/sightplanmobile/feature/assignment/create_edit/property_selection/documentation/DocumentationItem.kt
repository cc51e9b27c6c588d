/*
 * Describes one documentation row in a single-selection subnav, keyed by docId and title, whose
 * init prepares the row icon: the given drawable, scaled as a row icon and tinted with a colour
 * resolved from the app theme. Clicking the row hands the item itself to the click handling.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation

import app.scaling.ScaleType
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.SingleSelectionSubnavItem
import app.text.StringUtils

class DocumentationItem(docId: String?, title: CharSequence?, icon: Drawable?) : SingleSelectionSubnavItem<DocumentationItem>(docId, title) {

        init {
            val appContext = ObmeViaMobileApp.appContext
            // The attribute below is resolved against this wrapper's theme, built on
            // R.style.Teamplan, rather than against the bare application context.
            val themedContext: ContextThemeWrapper = com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(
                appContext,
                "context",
                appContext,
                R.style.Teamplan
            )
            val iconParams = StringUtils.createInitHelper()
            iconParams.drawable = icon
            iconParams.scaleType = ScaleType.ROW_ICON
            // tint the icon with the theme's primary dark colour
            val typedValue = TypedValue()
            themedContext.theme.resolveAttribute(R.attr.themeSpColorPrimaryDark, typedValue, true)
            // SRC_ATOP keeps the drawable's own alpha and paints the resolved colour over it, so
            // the icon keeps its shape and changes only its colour; resolveAttribute was called
            // with resolveRefs true, so data holds the final colour value rather than a reference
            // to one.
            iconParams.colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
            iconParams.placeholderResId = 0
            rowIconParams = iconParams
        }

        /**
         * Returns the row itself, so the click event carries this very item.
         */
        override fun getOnClickEventObject(): DocumentationItem {
            return this
        }

    }
