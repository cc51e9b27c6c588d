/*
 * Routes values from Rx streams into a MelneVelViewModel, with the id given at construction
 * choosing the cast and the target. Depending on the id, it sets the loading flag, stores the
 * search query, reloads rows, posts to one of the lazy live-data holders, or applies a connection
 * change to the worker's rows.
 */
package app.melnevel

import androidx.lifecycle.MutableLiveData
import app.assignment.state.ConnectionState
import app.assignment.state.ResourceViewIntentData
import app.assignment.state.ResourceViewState
import app.observable.ObservableLiveData
import app.task2.ListUpdate
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelMessage
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker
import io.reactivex.rxjava3.functions.Consumer

@Suppress("UNCHECKED_CAST")
public class StateUpdateConsumer(
  val viewModel: MelneVelViewModel,
  val id: Int
) : Consumer<Any> {
  /**
   * Each branch casts t unchecked, so a value of the wrong type throws ClassCastException.
   */
  override fun accept(t: Any) {
    when (id) {
      0 -> viewModel.loadingState.postValue(t as Boolean)
      1 -> viewModel.currentSearchQuery = t as String
      // The rows are reloaded with the new text and the view model's current hideCompleted flag.
      2 -> {
        val filterText: String = t as String
        val hideCompleted: Boolean = viewModel.hideCompleted
        viewModel.repository.listItemBuilder.loadRows(filterText, hideCompleted)
      }
      // These casts hold only because LiveDataFactory ids 0 and 2 build MutableLiveData.
      3 -> (viewModel.selectedItemLiveData.value as MutableLiveData<Any>).postValue(t as ListUpdate)
      4 -> (viewModel.listUpdateLiveData.value as
          MutableLiveData<Any>).postValue(t as MelneVelListUpdate)
      // Each row gets CONNECTED or DISCONNECTED from the boolean. Selectable or expanded rows are
      // skipped, as are rows without a resource state. The other state fields are copied, and the
      // last flag is set to false.
      5 -> {
        val connected: Boolean = t as Boolean
        val worker: MelneVelWorker = viewModel.repository.listItemBuilder
        val rows = worker.visibleModels
        for (row: ProgressItemRow in
            worker.snapshotRows(rows)) {
          if (row.selectable || row.expanded) {
            continue
          }
          val state: ResourceViewState = row.resourceState
              ?: continue
          val newConnectionState: ConnectionState = if (connected) {
            ConnectionState.CONNECTED
          } else {
                ConnectionState.DISCONNECTED
              }
          val newRow: ProgressItemRow = worker.copyRowState(row)
          newRow.resourceState =
              ResourceViewState(state.viewState, state.fetchState, newConnectionState, state.verificationUrl, state.resourceAttachmentId, state.filename, false)
          worker.replaceRow(row, newRow)
        }
        // The rows are published once, after all replacements, rather than once per row.
        worker.publishRows(rows)
      }
      6 -> (viewModel.updateEvent.value as ObservableLiveData<Any>).postValue(t as MelneVelMessage)
      else -> (viewModel.progressEvent.value as ObservableLiveData<Any>).postValue(t as ResourceViewIntentData)
    }
  }
}
