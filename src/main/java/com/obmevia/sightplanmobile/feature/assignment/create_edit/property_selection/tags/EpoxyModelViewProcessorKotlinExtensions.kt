package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags

import com.airbnb.epoxy.ModelCollector

/** Builds an [AnnotatedTagSearchableViewModel_] and adds it to this collector. */
fun ModelCollector.annotatedTagSearchableView(modelInitializer: AnnotatedTagSearchableViewModelBuilder.() -> Unit) {
    // The initializer runs before the add, so the model is fully set up when it is collected.
    AnnotatedTagSearchableViewModel_().apply {
        modelInitializer()
        this@annotatedTagSearchableView.add(this)
    }
}
