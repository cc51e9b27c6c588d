/*
 * Replaces each item of the given observable with a new PullSyncIdleObservable stream, dropping
 * the previous stream on every new item.
 */
package site.chooser

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

@Suppress("ClassName") object SwitchToIdleFunction : Function<Observable<*>, Observable<*>> {
    override fun apply(completedObservable: Observable<*>): Observable<*> =
        completedObservable.switchMap(PullSyncIdleFunction)
}
