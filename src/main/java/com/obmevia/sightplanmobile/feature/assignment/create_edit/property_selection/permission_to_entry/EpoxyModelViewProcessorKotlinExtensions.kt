/*
 * Kotlin helpers that let an Epoxy ModelCollector add each annotated PTE row model, set up by the
 * caller's builder lambda.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.annotatedPTEInfoView(modelInitializer: AnnotatedPTEInfoViewModelBuilder.() -> Unit) {
  // The lambda runs before add, so every prop must be set inside it.
  add(AnnotatedPTEInfoViewModel_().apply { modelInitializer() })
}

inline fun ModelCollector.annotatedPTEEditableTextView(modelInitializer: AnnotatedPTEEditableTextViewModelBuilder.() -> Unit) {
  add(AnnotatedPTEEditableTextViewModel_().apply { modelInitializer() })
}

inline fun ModelCollector.annotatedPTEHeaderView(modelInitializer: AnnotatedPTEHeaderViewModelBuilder.() -> Unit) {
  add(AnnotatedPTEHeaderViewModel_().apply { modelInitializer() })
}
