/*
 * Declares an Epoxy row with a button and an underline. The click listener prop is attached to the
 * button, and a dark-theme flag picks the underline color from one of two theme attributes. Both
 * children are found in onFinishInflate, so the setters work only after inflation.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.obmevia.sightplanmobile.R

@ModelView(
    autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT,
    defaultLayout = R.layout.view_assignment_documentation_prior_summary_change_button,
    saveViewState = true
)
class AnnotatedPrideZaSummaryChangeProjectView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleInt: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleInt) {
    private lateinit var button: AppCompatTextView
    private lateinit var underline: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        button = findViewById(R.id.button)
        underline = findViewById(R.id.underline)
    }

    @ModelProp
    fun setChangeComparisonClickListener(clickListener: OnClickListener?) {
        // A null listener detaches any earlier one, and a non-null listener also makes the button
        // clickable.
        button.setOnClickListener(clickListener)
    }

    @ModelProp
    fun setIsDarkThemed(isDarkThemed: Boolean) {
        if (isDarkThemed) {
            // Set underline
            underline.setBackgroundColor(
                TypedValue().run {
                    // Dark uses the form line-divider attribute and light uses the summary
                    // line-divider attribute. Each color int is read from TypedValue.data after
                    // references are resolved.
                    context.theme.resolveAttribute(R.attr.s_assignmentDetailCompletionFormLineDivider, this, true)
                    data
                }
            )
        } else {
            // Set underline
            underline.setBackgroundColor(
                TypedValue().run {
                    context.theme.resolveAttribute(R.attr.s_assignmentPrideZaSummaryLineDivider, this, true)
                    data
                }
            )
        }
    }
}
