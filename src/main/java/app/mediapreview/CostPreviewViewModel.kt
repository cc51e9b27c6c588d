package app.mediapreview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.observable.ResetValueAction
import io.reactivex.rxjava3.disposables.CompositeDisposable

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import timber.log.Timber

class CostPreviewViewModel(val repository: CostPreviewRepository) : ViewModel() {

    val disposables = CompositeDisposable()
    /**
     * Each LiveData is created lazily, on first access.
     */
    val statusLiveData: Lazy<MutableLiveData<SelectionState>> = lazy { MutableLiveData<SelectionState>() }
    val previewNoteLiveData: Lazy<MutableLiveData<HeaderState>> = lazy { MutableLiveData<HeaderState>() }
    val editableLiveData: Lazy<MutableLiveData<MenuState>> = lazy { MutableLiveData<MenuState>() }
    val errorHandler: Lazy<ResetValueAction> = lazy { ResetValueAction() }

    /**
     * The editable note preview (EditableNotePreviewFragment) of a task's objective text: the text
     * goes to previewNoteLiveData and the edit menu is offered while the task is open. A model id
     * that is not a task resets the error handler.
     */
    fun refreshBundles(modelId: String) {
        val item = ModelProvider.modelForId(modelId) as? SPProgressItem
        if (item == null) {
            errorHandler.value.reset()
            return
        }
        postResult(this, HeaderState(item.objectiveText))
        postResult(this, MenuState(0, 0, !item.isComplete, false))
    }

    /** A failed note refresh is logged and reported through the error handler. */
    fun bundlesFailed(error: Throwable) {
        Timber.e(error, "Failed to load the editable note")
        errorHandler.value.reset()
    }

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
