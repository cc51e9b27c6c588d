/*
 * An Epoxy model view for a FrameLayout row whose only prop is a click listener. The listener also
 * picks the background: a row with no listener draws none, and a clickable row uses
 * ContextColorResolver's row background resource.
 */
package com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders

import app.ui.ContextColorResolver
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView
class AnnotatedSingleLineButtonView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    @ModelProp
    fun setClickListener(onClickListener: OnClickListener?) {
        setOnClickListener(onClickListener)
        // Clearing the background removes any row background from an earlier binding.
        if (onClickListener == null) {
            background = null
        } else {
            setBackgroundResource(ContextColorResolver.resolveRowBackground(context))
        }
    }

}
