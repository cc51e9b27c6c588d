package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.epoxy

/**
 * This interface should be implemented by something that knows how to make changes to the listview as a result of a
 * selection being made.
 *
 * @see {@link AnnotatedSingleSelectViewModel}
 */
interface AnnotatedSingleSelectionListener {
    /**
     * Receives the selectionId of the tapped row, which the controller sets to the project id.
     */
    fun onSelectionChanged(newSelectionId: String)
}
