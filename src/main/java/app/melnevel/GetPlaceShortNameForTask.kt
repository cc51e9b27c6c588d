/*
 * Returns the short name of a task's place. Both the task's place id and the location id derived
 * from the task's doc id are needed; if either is missing, the result is null.
 */
package app.melnevel

import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationIdForTaskId

class GetPlaceShortNameForTask @Suppress("unused") constructor(
    private val shortNameForPlace: AssetRequestUseCase,
    private val locationIdForTask: GetLocationIdForTaskId
) : BaseRequestArgUseCase<SPProgressItem, String?> {
    override operator fun invoke(requestValues: SPProgressItem): String? {
        val placeId = requestValues.placeId ?: return null
        // The !! throws if the task has no doc id.
        val locationId = locationIdForTask(requestValues.docId()!!) ?: return null
        // Look up the place's short name on the site of the task's location
        return shortNameForPlace.invoke(RequestValues(placeId, locationId))
    }
}
