package app.mediapreview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.observable.ResetValueAction
import io.reactivex.rxjava3.disposables.CompositeDisposable

class CostPreviewViewModel(val repository: CostPreviewRepository) : ViewModel() {

    val disposables = CompositeDisposable()
    /**
     * Each LiveData is created lazily, on first access.
     */
    private val statusLiveData: Lazy<MutableLiveData<SelectionState>> = lazy { MutableLiveData<SelectionState>() }
    val previewNoteLiveData: Lazy<MutableLiveData<HeaderState>> = lazy { MutableLiveData<HeaderState>() }
    val editableLiveData: Lazy<MutableLiveData<MenuState>> = lazy { MutableLiveData<MenuState>() }
    val errorHandler: Lazy<ResetValueAction> = lazy { ResetValueAction() }

    override fun onCleared() {
        // Disposing ends every subscription added to this container. Anything added afterwards is
        // disposed at once.
        disposables.dispose()
        super.onCleared()
    }
    
    
    companion object {
        
        // Routes each result to the live data matching its type; unknown results reset the error handler.
        @JvmStatic
        fun postResult(viewModel: CostPreviewViewModel, cameraViewBinding: CameraViewBinding) {
            when (cameraViewBinding) {
                is SelectionState -> {
                    // postValue hands the value to the main thread. If several values are posted
                    // before it runs, observers see only the last one.
                    viewModel.statusLiveData.value.postValue(cameraViewBinding)
                }
                is MenuState -> {
                    viewModel.editableLiveData.value.postValue(cameraViewBinding)
                }
                is HeaderState -> {
                    viewModel.previewNoteLiveData.value.postValue(cameraViewBinding)
                }
                else -> {
                    viewModel.errorHandler.value.reset()
                }
            }
        }
        
    }
    
}
