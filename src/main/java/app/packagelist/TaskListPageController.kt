package app.packagelist

import app.database2.UserDatabaseManager
import app.filtering.TaskFilterHolder
import app.paging.PageController
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.obmevia.sightplanlib.model.location.LocationModelChangesWrapper
import io.reactivex.rxjava3.core.Observable
import pagecontroller.TaskPageControllerSourceData

/**
 * Builds the shared stream of task list page data from location, filter and page size changes.
 */
class TaskListPageController(

    /** Provides the task filter settings */
    val filterSettingsProvider: TaskFilterHolder,

    /** Database the task queries run against */
    val databaseHandler: UserDatabaseManager,

    /** Preferences holding the complexity mode */
    val preferenceStream: RxSharedPreferences,

    /** Emits changes of the current location model */
    val locationModelChanges: Observable<LocationModelChangesWrapper>,

    /** Supplies the page size **/
    val pageSizeManager: PageSizeManager
) {
    /** A stream of observable task/activity list focuses */
    val pageStream: Observable<TaskPageControllerSourceData> =
        Observable.defer {
            // defer creates the combiner per subscription. Nothing emits until location, filters
            // and page size have each emitted, and the page size subject starts empty.
            // replay(1).refCount() shares one chain and replays the latest page.
            Observable
                .combineLatest(
                    locationModelChanges,
                    filterSettingsProvider.settingsChanges.cast(TaskFilterSettings::class.java),
                    pageSizeManager.pageSizeSubject,
                    TaskListCombiner(this)
                )
        }.replay(1).refCount()

    /** The preferences as SourceEmitter's task page controller build reads them. */
    val rxPreferences: RxSharedPreferences
        get() = preferenceStream

    /**
     * One page controller per combined location/filter/page size change (ObservableSupplier
     * kind 1 builds them through SourceEmitter 25); shared, and the latest replayed to late
     * subscribers (the task list fragment and its Epoxy controller).
     */
    @Suppress("UNCHECKED_CAST")
    val pageControllerUpdates: Observable<PageController> =
        Observable.defer(ObservableSupplier(this, 1)).replay(1).refCount() as Observable<PageController>

    /** The task list fragment's name for [pageControllerUpdates]. */
    val events: Observable<PageController>
        get() = pageControllerUpdates
}
