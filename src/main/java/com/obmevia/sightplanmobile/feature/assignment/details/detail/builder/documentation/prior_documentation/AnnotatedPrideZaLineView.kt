/*
 * Declares an Epoxy row that draws a full-width underline. Its color follows a dark-theme flag,
 * and a top margin can be switched on. Both props change the underline child found in
 * onFinishInflate, so they rely on inflation having finished first.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, saveViewState = true)
class AnnotatedPrideZaLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Public lateinit field; reading it before onFinishInflate throws.
     */
    lateinit var underline: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        underline = findViewById(R.id.underline)
    }

    @ModelProp
    fun setShouldBeDarkThemed(shouldBeDarkThemed: Boolean) {
        if (shouldBeDarkThemed) {
            // Set underline
            underline.setBackgroundColor(
                TypedValue().run {
                    // Dark theme uses the dark form-element background attribute as the line
                    // color, and the light branch uses the line-divider attribute.
                    context.theme.resolveAttribute(R.attr.s_assignmentDetailCompletionFormElemBackgroundDark, this, true)
                    data
                }
            )
        } else {
            // Set underline
            underline.setBackgroundColor(
                TypedValue().run {
                    context.theme.resolveAttribute(R.attr.s_assignmentDetailCompletionFormLineDivider, this, true)
                    data
                }
            )
        }
    }

    @ModelProp
    fun setTopMargin(setMargin: Boolean) {
        (underline.layoutParams as LayoutParams).apply {
            // The cast needs the underline to carry ConstraintLayout.LayoutParams. A margin of 17
            // or 0 is passed through Device.simpleDpToPx.
            topMargin = Device.simpleDpToPx(context, if (setMargin) 17 else 0)
            // Assigning the params back calls requestLayout, so the new margin takes effect;
            // changing the field alone would not trigger a relayout.
            underline.layoutParams = this
        }
    }
}
