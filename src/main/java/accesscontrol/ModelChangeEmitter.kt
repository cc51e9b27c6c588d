/*
 * Turns one model change set into a single emission chosen by type: either a PlaceUpdate that
 * pairs the changed progress item with its place id, or a wrapped location change. It never
 * completes on its own, so the stream ends when its subscriber disposes it, as switchMap does.
 */
package accesscontrol

import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.location.LocationModelChangesWrapper
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPProgressItem
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class ModelChangeEmitter(
    val changeSet: ChangeSet,
    val type: Int
) : ObservableOnSubscribe<Any> {

    // Type 0 emits a place update for a changed progress item, any other type a location change
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (type) {
            0 -> {
                // A changed model of another class makes this cast throw, which Observable.create
                // passes on as onError.
                val progressItem = changeSet.changedModel as SPProgressItem
                emitter.onNext(PlaceUpdate(progressItem.placeId, progressItem))
            }
            else -> {
                val location = changeSet.changedModel as SPLocation
                emitter.onNext(LocationModelChangesWrapper(location))
            }
        }
    }
}
