/*
 * Callback that receives a task's updated resource view state.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.resource

import app.assignment.state.ResourceViewState

interface ResourceViewModelEvents {
  fun onResourceStateChanged(state: ResourceViewState, taskId: String)
}
