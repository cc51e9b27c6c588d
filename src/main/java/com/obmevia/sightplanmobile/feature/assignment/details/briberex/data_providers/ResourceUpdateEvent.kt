package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers

import app.assignment.state.ResourceViewState

/**
 * Generic wrapper to hold changes in resources. This class is meant to be used for
 * classes that want to emit objects to notify listeners of the data used to populate a single
 * resource.
 *
 * @param resourceViewModel data model for resources being updated.
 * @param taskId The id of the item associated with the resource.
 */

data class ResourceUpdateEvent(val resourceViewModel: ResourceViewState, val taskId: String?)
