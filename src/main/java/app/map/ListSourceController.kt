package app.map

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nav.PaneMode
import app.emitters.FunctionDispatcher
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.EpoxyTaskListController
import com.obmevia.sightplanmobile.packages.package_list.listAdapter.EpoxyPackageListController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * When the map wants to be able to select a different list to show, we use a [ListSourceController]
 * to manage the different list sources. This is is for when the user wants to switch lists, and
 * therefor actually have an actual recycler view adapter to pass to our recycler view. Both a
 * [EpoxyPackageListController] and a [EpoxyTaskListController] can be used.
 */
class ListSourceController(
  initialSource: ListType,
  val recyclerView: RecyclerView,
  val paneMode: PaneMode?
) : Disposable {

  // source we are currently observing
  var source: ListType = initialSource

  // package list controller instance or null if one wasn't opened yet
  var packageController: EpoxyPackageListController? = null

  // same deal, but for tasks
  var taskController: EpoxyTaskListController? = null

  // subscriptions for the current source
  private val disposables = CompositeDisposable()

  // snap helper for the list
  val snapHelper = PackageSnapHelper(this)

  /**
   * Re-assign this list source controller to show data about this one. This will unassign any listeners
   * or controllers in order to make room for the new model or data.
   */
  fun switchSource(source: ListType) {
    // first, clear up old assignment stuff
    disposables.clear()

    // assign to the controller the new source
    when (source) {
      // In dual pane mode the controller is started, but its adapter is not attached here.
      ListType.TaskList -> {
        // create new controller
        val taskController = taskController ?: EpoxyTaskListController().apply {
          // Created and started once, then cached on the property; later switches reuse it without
          // starting it again.
          startController()
          taskController = this@apply
        }

        // attach this controller's adapter to the recycler view. the new task will be picked up
        // when it is added to the model
        if (paneMode == PaneMode.SinglePane) {
          // Replaces any earlier load callback with one that does nothing.
          taskController.onModelFinishedLoading = {
          }
          recyclerView.adapter = taskController.adapter
        }
      }
      // Kept in disposables, so switching again before the controller is ready cancels this load.
      // The mapping runs on a computation thread and the consumer on the main thread, where the
      // recycler view can be touched.
      ListType.PackageList -> {
        // load the package list controller and hand it on once it is ready
        disposables.add(
          // One package list controller per selected location; the map has no search bar, so
          // its search callbacks go to the no-op listener UserPinCombiner.
          ObmeViaMobileApp.getInstance().dataStorageComponent!!
            .peopleListRepository
            .locationChanges
            .map { location ->
              EpoxyPackageListController(recyclerView.context, location as SPLocation, UserPinCombiner)
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
              PackageListReadyConsumer(this),
              ErrorLoggingConsumer.packageObserveErrorLogger
            )
        )
      }
      else -> {
      }
    }
  }

  // false once disposed
  var active = false
  /**
   * Detaches the snap helper and adapter before stopping the controllers. Controllers are not
   * cleared, so a second dispose() stops them again.
   */
  override fun dispose() {
    active = false
    disposables.dispose()
    snapHelper.attachToRecyclerView(null)
    recyclerView.adapter = null
    taskController?.run {
      stopController()
    }
    packageController?.run {
      stopController()
    }
  }

  /**
   * switchSource only clears disposables, so this stays false until dispose().
   */
  override fun isDisposed(): Boolean = disposables.isDisposed

  // callback, does nothing by default (MapFragment sets it in single-pane mode)
  var itemCallback: () -> Any? = { }
  /**
   * PackageSnapHelper only snaps when the recycler view uses this exact instance.
   */
  val layoutManager: LinearLayoutManager = LinearLayoutManager(
    recyclerView.context, RecyclerView.HORIZONTAL, false
  )
}
