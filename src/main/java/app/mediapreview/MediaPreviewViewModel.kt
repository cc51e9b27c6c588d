package app.mediapreview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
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
  val priorImagesLiveData: Lazy<Any> = lazy(PreviewStateFactory.imageLiveData)
  val ratingLiveData: Lazy<Any> = lazy(PreviewStateFactory.priorImageLiveData)
  val titleLiveData: Lazy<Any> = lazy(PreviewStateFactory.initialLiveData)
  val audioLiveData: Lazy<Any> = lazy(PreviewStateFactory.noteLiveData)
  val errorLiveData: Lazy<Any> = lazy(PreviewStateFactory.errorEventSource)
  val loadingLiveData: Lazy<Any> = lazy(PreviewStateFactory.loadingEventSource)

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
      // postValue lets this run off the main thread; observers get the value on the main thread,
      // and only the latest of rapid posts. Any unlisted update type throws.
      if (update is RatingUpdate) {
        (viewModel.ratingLiveData.value as MutableLiveData<Any>).postValue(update)
      } else if (update is AssetsQueryRequestValues) {
        (viewModel.priorImagesLiveData.value as MutableLiveData<Any>).postValue(update)
      } else if (update is AudioUpdate) {
        (viewModel.audioLiveData.value as MutableLiveData<Any>).postValue(update)
      } else if (update is HttpResponse) {
        TODO()
      } else {
        throw NoWhenBranchMatchedException()
      }
    }

  }
}
