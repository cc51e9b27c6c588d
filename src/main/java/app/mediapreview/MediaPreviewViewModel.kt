package app.mediapreview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.observable.ResetValueAction
import io.reactivex.rxjava3.disposables.CompositeDisposable

class MediaPreviewViewModel(
  val repository: PreviewRepository
) : ViewModel() {
  /**
   * Disposed in onCleared, so added work stops then; anything added after disposal is disposed at
   * once.
   */
  val disposables: CompositeDisposable = CompositeDisposable()

  /**
   * Each holder is built on first read of value; lazy is synchronized by default, so concurrent
   * first reads still share one instance.
   */
  @Suppress("UNCHECKED_CAST")
  val priorImagesLiveData: Lazy<MutableLiveData<Any?>> = lazy { PreviewStateFactory.imageLiveData() as MutableLiveData<Any?> }
  @Suppress("UNCHECKED_CAST")
  val ratingLiveData: Lazy<MutableLiveData<Any?>> = lazy { PreviewStateFactory.priorImageLiveData() as MutableLiveData<Any?> }
  @Suppress("UNCHECKED_CAST")
  val titleLiveData: Lazy<MutableLiveData<Any?>> = lazy { PreviewStateFactory.initialLiveData() as MutableLiveData<Any?> }
  @Suppress("UNCHECKED_CAST")
  val audioLiveData: Lazy<MutableLiveData<Any?>> = lazy { PreviewStateFactory.noteLiveData() as MutableLiveData<Any?> }
  val errorLiveData: Lazy<ResetValueAction> = lazy { PreviewStateFactory.errorEventSource() as ResetValueAction }
  val loadingLiveData: Lazy<ResetValueAction> = lazy { PreviewStateFactory.loadingEventSource() as ResetValueAction }

  override fun onCleared() {
    disposables.dispose()
    super.onCleared()
  }

  companion object {
    @JvmStatic
    fun dispatchUpdate(
      viewModel: MediaPreviewViewModel,

      update: CameraViewBinding
    ) {
      // Rating choice, prior images and the audio menu each go to their own live data.
      // postValue lets this run off the main thread; observers get the value on the main thread,
      // and only the latest of rapid posts. Any unlisted update type throws.
      if (update is SelectionState) {
        (viewModel.ratingLiveData.value as MutableLiveData<Any>).postValue(update)
      } else if (update is ImageParamsHolder) {
        (viewModel.priorImagesLiveData.value as MutableLiveData<Any>).postValue(update)
      } else if (update is MenuState) {
        (viewModel.audioLiveData.value as MutableLiveData<Any>).postValue(update)
      } else if (update is HeaderState) {
        TODO()
      } else {
        throw NoWhenBranchMatchedException()
      }
    }

  }
}
