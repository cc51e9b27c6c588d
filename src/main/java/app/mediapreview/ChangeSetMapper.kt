/*
 * Turns each incoming ChangeSet into an Observable driven by a ChangeSetSubscriber. The mode
 * decides what that subscriber emits, and any mode other than 0 or 1 falls back to the permission
 * mapping.
 */
package app.mediapreview

import com.obmevia.sightplanlib.model.ChangeSet
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal class ChangeSetMapper(val userId: String?, val mode: Int) : Function<Any, Any> {

    companion object {
        private const val HEADER_MAPPING = 0
        private const val PERMISSION_MAPPING = 1
    }

    /**
     * The input is cast to ChangeSet in every branch, so any other input type throws
     * ClassCastException here instead of reaching the subscriber.
     */
    override fun apply(modelObservable: Any): Any {
        return when(mode) {
            HEADER_MAPPING -> {
                Observable.create( ChangeSetSubscriber(modelObservable as ChangeSet, userId, HEADER_MAPPING))
            }
            PERMISSION_MAPPING -> {
                Observable.create(ChangeSetSubscriber(modelObservable as ChangeSet, userId, PERMISSION_MAPPING))
            }
            else -> {
                Observable.create(ChangeSetSubscriber(modelObservable as ChangeSet, userId, PERMISSION_MAPPING))
            }
        }
    }

}
