/*
 * An update carrying a progress item with its place id, which may be null. Data-class equality
 * compares both fields.
 */
package accesscontrol

import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlsUpdate

data class PlaceUpdate(val placeId: String?, val progressItem: SPProgressItem) :
    TaskDetailAccessControlsUpdate
