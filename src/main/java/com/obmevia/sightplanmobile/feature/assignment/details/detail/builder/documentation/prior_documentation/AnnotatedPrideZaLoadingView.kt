/*
 * Declares an Epoxy row with no props that shows the loading layout from defaultLayout.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelView
import com.obmevia.sightplanmobile.R

@ModelView(
    autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT,
    defaultLayout = R.layout.view_assignment_documentation_prior_loading,
    saveViewState = true
)
/**
 * The AttributeSet must be non-null, so the view is built by inflation rather than in code.
 */
class AnnotatedPrideZaLoadingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleInt: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleInt)
