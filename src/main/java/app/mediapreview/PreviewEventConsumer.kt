/*
 * Routes stream output into a MediaPreviewViewModel, with the action fixed at construction
 * choosing the handler. Actions 1 and 3 pass each CameraViewBinding to dispatchUpdate. Actions 0
 * and 2, and any other value, treat the item as a Throwable and log it. Action 0 then resets the
 * error event source, and the others post ACTIVE to it.
 */
package app.mediapreview

import app.observable.EventState
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class PreviewEventConsumer(
  val viewModel: MediaPreviewViewModel,
  // Selects which of the handlers below runs.
  val action: Int
) : Consumer<Any> {
  override fun accept(t: Any) {
    when (action) {
      0 -> {
        // An action that does not match the item's type makes this cast throw.
        val error = t as Throwable
        Timber.e(error, "Failed to discard task photos!!")
        val eventSource = viewModel.errorLiveData.value
        eventSource.reset()
      }
      1 -> {
        val update = t as CameraViewBinding
        MediaPreviewViewModel.dispatchUpdate(viewModel, update)
      }
      2 -> {
        val error = t as Throwable
        Timber.e("Failed to build all Media Preview Updates: $error")
        val eventSource = viewModel.errorLiveData.value
        eventSource.postValue(EventState.ACTIVE)
      }
      3 -> {
        val update = t as CameraViewBinding
        MediaPreviewViewModel.dispatchUpdate(viewModel, update)
      }
      else -> {
        val it = t as Throwable
        Timber.e(it)
        val eventSource = viewModel.errorLiveData.value
        eventSource.postValue(EventState.ACTIVE)
      }
    }
  }
}
