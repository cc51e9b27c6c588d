/*
 * Keeps the latest page controller for a task list, fed by the page controller updates of the
 * storage component's people list presenter. beginWork subscribes on the computation scheduler and
 * passes each update through FunctionDispatcher. It stores the outcome in pageController via
 * TaskListConsumer, and errors are logged. destroy disposes that subscription.
 */
package app.tasks

import app.buildinfo.NoContextWorker
import app.emitters.FunctionDispatcher
import app.paging.PageController
import app.paging.SectionInfo
import app.sync.StorageComponentImpl
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class TaskListProvider : NoContextWorker(null, "TaskListAdapterProvider") {
    var pageController: PageController? = null
    var currentRows: SectionInfo? = null

    private var disposables: CompositeDisposable? = null
    private val pageControllerUpdates: Observable<PageController>

    init {
        val storageComponent =
            AppAccess.getDataStorageComponent(AppAccess.getInstance()) as StorageComponentImpl
        val manager = storageComponent.peopleListPresenter
        pageControllerUpdates = manager.pageControllerUpdates
    }

    @Throws(Throwable::class)
    override fun beginWork() {
        disposables = CompositeDisposable()
        // switchMap drops the inner observable of an earlier update once a newer one arrives, so
        // only output for the newest controller reaches pageController.
        disposables!!.add(
            pageControllerUpdates.subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .switchMap(
                    FunctionDispatcher<PageController, Observable<Any>>(
                        this,
                        10
                    )
                )
                .subscribe(
                    TaskListConsumer(this, 1),
                    LogErrorConsumer.pageControllerErrorLogger
                )
        )
    }

    override fun destroy() {
        // Guards against destroy running before beginWork has created the container.
        if (disposables != null) {
            disposables!!.dispose()
        }
    }
}
