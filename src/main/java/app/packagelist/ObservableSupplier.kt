/*
 * Builds the stream of page controllers for a list when subscribed. The selected location, the
 * filter settings and the page size are combined, debounced by 50 ms, turned into a controller
 * with switchMap and passed through SwitchMapTransformer. Kind 0 takes a PackageListState with
 * LocationFilterCombiner; any other kind takes a TaskListPageController with TaskListCombiner and
 * SourceDataMapper.
 */
package app.packagelist

import app.emitters.FunctionDispatcher
import app.paging.PageController
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Supplier
import java.util.concurrent.TimeUnit
import pagecontroller.SwitchControllerStream
import pagecontroller.SwitchMapTransformer

class ObservableSupplier(val owner: Any, val kind: Int) :
    Supplier<Observable<*>> {

    override fun get(): Observable<*> {
        when (kind) {
            0 -> run {
                val state = owner as PackageListState
                val view: Observable<*> = state.locationChanges
                val filterSettingsStream =
                    state.filterSettingsProvider.settingsChanges

                // startWithItem(100) lets combineLatest emit before the page-size subject does,
                // and distinctUntilChanged drops a repeated size, so 100 followed by 100 yields
                // one value.
                val pageSizeStream =
                    state.pageSizeManager.pageSizeSubject.startWithItem(100)
                        .distinctUntilChanged()
                // Emits once the location and settings streams have each emitted. A burst of
                // changes within 50 ms produces one source data, and switchMap drops the previous
                // inner stream when a new one arrives.
                return Observable.combineLatest(
                    view,
                    filterSettingsStream,
                    pageSizeStream,
                    LocationFilterCombiner(state)
                )
                    .debounce(50, TimeUnit.MILLISECONDS)
                    .switchMap(FunctionDispatcher<Any, Observable<Any>>(state, 17))
                    .map { it as PageController }
                    .compose(
                        SwitchMapTransformer(SwitchControllerStream)
                    )
            }

            else -> run {
                val source = owner as TaskListPageController
                val packageFilterStream =
                    source.locationModelChanges
                // The cast makes the stream error if an emitted settings object is not a
                // TaskFilterSettings.
                val filterSettingsStream =
                    source.filterSettingsProvider.settingsChanges.cast(TaskFilterSettings::class.java)

                val pageSizeStream =
                    source.pageSizeManager.pageSizeSubject.startWithItem(100)
                        .distinctUntilChanged()
                return Observable.combineLatest(
                    packageFilterStream,
                    filterSettingsStream,
                    pageSizeStream,
                    TaskListCombiner(source)
                )
                    .debounce(50, TimeUnit.MILLISECONDS)
                    .switchMap(SourceDataMapper(source))
                    .map { it as PageController }
                    .compose(
                        SwitchMapTransformer(
                            SwitchControllerStream
                        )
                    )
            }
        }
    }
}
