/*
 * Builds task map pins and their marker styles. pinStream switches each page source through
 * SourceRowsMapper, combines the rows with the latest representations via FeatureMapper kind 1,
 * casts the result to TaskPlacePinInfo and shares the last value with late subscribers.
 * applyMarkerStyle tags a feature with the row's id and a marker name chosen from the row's
 * fields.
 */
package app.packagelist

import com.couchbase.lite.k0
import com.mapbox.geojson.Feature
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.useCases.taskListMap.setMarkerId
import app.media2.AppDate
import io.reactivex.rxjava3.core.Observable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TaskPlacePinMapper(taskListPageController: TaskListPageController, representations: Observable<RepresentationSource>) {

    val pinStream: Observable<TaskPlacePinInfo> = Observable.combineLatest(
        taskListPageController
            .pageStream
            .switchMap(SourceRowsMapper.ONE_KIND_INSTANCE),
        representations,
        FeatureMapper(this, 1))
        .map { it as TaskPlacePinInfo }
        .replay(1)
        .refCount()

    fun applyMarkerStyle(feature: Feature, k: k0) {

        // The id must be present; a missing id throws at the !! assertion.
        feature.setMarkerId(k.g("id")!!)

        // Collects the marker style name
        val markerStyle = when {
            // Checks run in order, so any completion time wins over the emergency flag, which wins
            // over the due date.
            k.g("completedAt") != null -> {
                "pin-closed"
            }
            k.d("isEmergency") -> {
                "pin-urgent"
            }
            else -> {
                // Extract a location model from the description row given (to check its time zone)
                val locationModel = ModelProvider.modelForId(
                    k.g(BaseModel.LOCATION_ROOT_KEY)
                )
                val location: SPLocation? = if (locationModel is SPLocation) locationModel else null

                // The row is past due when its parsed due date lies before the current instant;
                // for example, a due time of 09:00 with now at 10:00 gives pin-past-due, while
                // 11:00 gives pin-open.
                if (DateTime(AppDate.parseDate(k.g("dueDate")).time).isBefore(DateTime(
                        DateTimeZone.forID(location?.timezoneOffset)))) {
                    "pin-past-due"
                } else {
                    "pin-open"
                }
            }
        }

        feature.addStringProperty("marker", markerStyle)
    }
}
