/*
 * Feeds RxJava emissions into the drawer or the comments screen, choosing the branch by an integer
 * action type fixed at construction. Each branch casts both the target and the emitted value to
 * the types it expects, so each consumer must subscribe to a stream whose items match its code.
 * Code 0 takes a LocationsStatus, code 1 a Drawable, and any other code a RowBuilderResults for a
 * CommentsFragment. An item of the wrong type throws a ClassCastException inside accept.
 */
package com.obmevia.sightplanmobile.fragments

import com.airbnb.epoxy.EpoxyModel
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import app.rows.RowBuilderResults
import app.text.StringUtils
import app.ui.ringimage.RingBitmapDrawable
import com.obmevia.sightplanlib.model.user.LocationsStatus
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import io.reactivex.rxjava3.functions.Consumer

class DrawerUpdateConsumer(val target: BaseFragment,
                           val actionType: Int) : Consumer<Any> {

    override fun accept(input: Any) {
        when(actionType) {
            0 -> (target as DrawerContentFragment).run {
                val value = input as LocationsStatus
                // totalCount(false) is shown as plain digits, and the ?. call skips the update
                // when the subtitle view is null.
                val unsent = value.totalCount(false)
                subtitleText?.text = unsent.toString()
            }

            1 -> (target as DrawerContentFragment).run {
                val drawable = input as Drawable
                // Only ring drawables get their stroke colour from the theme attribute; any other
                // drawable is used as it is.
                if (drawable is RingBitmapDrawable) {
                    val context: Context = requireActivity()
                    val typed = TypedValue()
                    context.theme.resolveAttribute(R.attr.status_buttons_resolve_attribute, typed, true)
                    drawable.strokePaint.color = typed.data
                }
                // The drawable becomes the placeholder of a new init helper, which is then applied
                // to the avatar view.
                val helper = StringUtils.createInitHelper()
                helper.placeholderDrawable = drawable
                avatarView.applyAttachment(helper)
            }

            else -> (target as CommentsFragment).run {
                val results = input as RowBuilderResults
                // The unchecked cast assumes every row in results is an EpoxyModel, and the whole
                // list is handed to the controller in one call.
                @Suppress("UNCHECKED_CAST")
                controller.setModels(results.results as List<EpoxyModel<Any>>)
            }
        }
    }
}
