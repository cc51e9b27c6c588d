/*
 * Ignores its input and returns a newly made PullSyncIdleObservable on each call, for use inside
 * switchMap.
 */
package site.chooser

import com.obmevia.sightplanlib.multiStores.locationSummaries.PullSyncIdleObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

@Suppress("ClassName") object PullSyncIdleFunction : Function<Any, Observable<*>> {
    override fun apply(it: Any): Observable<*> = PullSyncIdleObservable.make()
}
