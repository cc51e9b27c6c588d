/*
 * Bundles the location, package-pin and task-pin inputs with a BehaviorSubject that replays the
 * most recent value, such as the map MapFragment sends.
 */
package app.map

import app.packagelist.PlaceRepresentations
import app.packagelist.TaskPlacePinMapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class PinSources(
        val locationUpdates: Observable<Any>,
        val packagePinSource: PlaceRepresentations,
        val taskPinSource: TaskPlacePinMapper
) {
    val subject = BehaviorSubject.create<Any>()
}
