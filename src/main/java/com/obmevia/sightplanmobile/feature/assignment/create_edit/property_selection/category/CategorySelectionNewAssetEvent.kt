package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category

import com.obmevia.sightplanlib.model.classification.CompletionStepInfoPair

/**
 * The Event to be sent when a new asset should be created in the assignment.
 */
data class CategorySelectionNewAssetEvent(
    val selectedCategoryId: String,
    val selectedSubCategoryId: String,
    val selectedSetTaskToUrgent: Boolean,
    val selectedDefaultDocumentationInfo: CompletionStepInfoPair?
)
