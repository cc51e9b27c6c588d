/*
 * Holds screen state for a list of progress-item rows kept by the coordinator's MelneVelWorker: a
 * loading flag, snackbar events and four lazily built live-data holders. StateUpdateConsumer
 * writes into these fields as values arrive. completeItem finds a row by id, swaps in an updated
 * copy, republishes the visible rows and, for a row that was active and not yet complete, saves it
 * at once through the worker's pending holder. Clearing the view model destroys the worker's base.
 */
package app.melnevel

import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.events.DisposableViewModel
import app.kind.DocumentKind
import app.observable.ObservableLiveData
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelResourceCoordinator
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

class MelneVelViewModel(val repository: MelneVelResourceCoordinator) : DisposableViewModel() {
    /**
     * Readers must cast these Any values: selectedItemLiveData and listUpdateLiveData hold
     * MutableLiveData, while progressEvent and updateEvent hold ObservableLiveData, matching the
     * casts in StateUpdateConsumer.
     */
    val selectedItemLiveData: Lazy<Any> = lazy(LiveDataFactory.liveDataOne)
    val progressEvent: Lazy<Any> = lazy(LiveDataFactory.eventTwo)
    val listUpdateLiveData: Lazy<Any> = lazy(LiveDataFactory.liveDataTwo)
    val updateEvent: Lazy<Any> = lazy(LiveDataFactory.eventOne)
    val loadingState: ObservableLiveData<Boolean> = ObservableLiveData<Boolean>()
    val dialogEvent: ObservableLiveData<SnackBarEvent?> =
        ObservableLiveData<SnackBarEvent?>()

    /**
     * StateUpdateConsumer reads this when reloading rows for new search text.
     */
    var hideCompleted: Boolean = false

    val searchSubject: PublishSubject<String> = PublishSubject.create<String>()

    /**
     * Set by StateUpdateConsumer id 1.
     */
    var currentSearchQuery: String = ""
    var subscription: Disposable? = null

  fun checkProgressItem(progressItem: SPProgressItem): Boolean {
      return MelneVelResourceCoordinator.canCompleteAssignment(progressItem)
  }

  fun completeItem(itemId: String) {
    val worker: MelneVelWorker = repository.listItemBuilder
    val row: ProgressItemRow = worker.findRowById(itemId)
    val item: SPProgressItem = row.progressItem
    var wasActive: Boolean = false
    // An already complete or pending row is never treated as active. If it is the active row, its
    // pending state is dropped before a cost completion is queued; otherwise a completion is
    // queued only when the item's active completion has non-empty cost entries.
    if (item.isComplete || item.hasPendingCompletion()) {
      if (worker.isActiveRow(row)) {
        worker.pendingHolder.clearPending()
        worker.listBinder.enqueueCompletion(row, DocumentKind.COST)
      } else {
            val costEntries: Map<String, Any?>? =
                MelneVelWorker.getActiveCompletion(item).costEntries
            if (costEntries != null && !costEntries.isEmpty()) {
              worker.listBinder.enqueueCompletion(row, DocumentKind.COST)
            }
          }
      wasActive = false
    } else {
          wasActive = worker.isActiveRow(row)
        }
    // The row is replaced by an edited copy rather than changed in place, with its status text
    // cleared and its choices hidden.
    val newRow: ProgressItemRow = worker.copyRowState(row)
    newRow.statusText = null
    // The row stays updating while it has choices or UiHelpers.hasText returns true for its detail text.
    newRow.updating = !newRow.items.isEmpty()
        || UiHelpers.hasText(newRow.detailText)
    newRow.showChoices = false

    worker.replaceRow(row, newRow)
    // Publishing after the replace lets observers see the new row.
    worker.publishRows(worker.visibleModels)

    // Only a row that was active and not yet completed is completed right away
    if (wasActive) {
      // The row becomes the pending rating and is saved at once, without the debounce delay.
      worker.pendingHolder.debounce(newRow, false)
      worker.pendingHolder.flushPending()
    }
  }

  fun showCompletionDialog() {
    // Posts a short snackbar with a fixed string and color and no further argument.
    val snackBarEvent: SnackBarEvent = SnackBarEvent(R.string.melne_vel_view_model_snack_bar_event, R.color.urgency_runnable, SnackDuration.SHORT, null)
    dialogEvent.postValue(snackBarEvent)
  }

  override fun onCleared() {
    super.onCleared()

    // The worker's base is torn down together with the view model.
    repository.listItemBuilder.destroyBase()
  }
}
