/*
 * Maps each ChangeSet to a one-item Observable of its changed model; a model that is null or not
 * an SPProgressItem makes the cast throw inside apply.
 */
package app.changes

import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.task.SPProgressItem

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal object ChangeSetToProgressItem : Function<ChangeSet, Observable<SPProgressItem>> {
    override fun apply(changeSet: ChangeSet): Observable<SPProgressItem> {
        val changedModel = changeSet.changedModel
        return Observable.just<SPProgressItem>(changedModel as SPProgressItem)
    }
}
