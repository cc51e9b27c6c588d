/*
 * Contract for setting or removing a named enhancement on a resource view state and for supplying
 * a display title.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.resource_enhancement

import app.assignment.state.ResourceViewState

interface TaskResourceEnhancementDelegate {
    fun removeEnhancement(resourceViewState: ResourceViewState, name: String)
    /**
     * A null value is accepted here, separate from removeEnhancement.
     */
    fun setEnhancement(resourceViewState: ResourceViewState, name: String, value : String?)
    fun getEnhancementTitle() : String
}
