/*
 * Declares a wrap-sized Epoxy row with no props that only shows the checkmark layout named in
 * defaultLayout.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelView
import com.obmevia.sightplanmobile.R

@ModelView(
    autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT,
    defaultLayout = R.layout.view_assignment_documentation_prior_completion_checkmark,
    saveViewState = true
)
/**
 * The AttributeSet parameter is non-null, so the view can only be built with attributes, as when
 * it is inflated.
 */
class AnnotatedPrideZaCheckmarkCompletionView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleInt: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleInt)
