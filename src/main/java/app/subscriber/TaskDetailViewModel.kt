package app.subscriber

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.filetransfer.FileTransferDependencies
import app.observable.ObservableLiveData

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailResourceRepository as AttachmentResourcesKt
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskResourcePresenter

import io.reactivex.rxjava3.disposables.CompositeDisposable

class TaskDetailViewModel(
    private val taskDetailResourceRepository: AttachmentResourcesKt,
    val taskDetailResourceHandler: TaskResourcePresenter,
    val dataSource: FileTransferDependencies
) : ViewModel() {
    val disposables = CompositeDisposable()
    /** Posted after the task's urgency is toggled; the detail fragment then rebuilds its resource state. */
    val urgencyChanged = MutableLiveData<UnitHolder>()
    val permissionLiveData: ObservableLiveData<Any?> = ObservableLiveData()
    val enableSelectOnlyLiveData: ObservableLiveData<Any?> = ObservableLiveData()

    val previousAnnotationId: ObservableLiveData<Any?> = ObservableLiveData()

    /** Resource events for the detail fragment (ViewModelConsumer type 0 sets them, TaskDetailObserver 2 reads them). */
    val mutableEvents = ObservableLiveData<ResourceEvent>()
    val events: LiveData<ResourceEvent> = mutableEvents
    /** The task's file count (ViewModelConsumer type 1 sets it, TaskDetailObserver 0 reads it). */
    val mutableFileCount = MutableLiveData<Int>()
    val fileCount: LiveData<Int> = mutableFileCount

    var lastState: ResourceUpdateDiffInfo? = null

    override fun onCleared() {
        super.onCleared()

        // The presenter's subscriptions are disposed together with this model's own, so neither
        // outlives the cleared view model.
        (taskDetailResourceHandler.secondary as CompositeDisposable).dispose()
        disposables.dispose()
    }

    // Records the task's current state and reports whether it differs from the previously recorded one.
    fun updateTaskState(taskId: String?): Boolean {
        // An id that resolves to nothing, or to a model that is not an SPProgressItem, reports no
        // change and leaves lastState untouched.
        val task = ModelProvider.modelForId(taskId) as? SPProgressItem
        if (task == null) return false
        val currentState =
            ResourceUpdateDiffInfo(
                taskDetailResourceHandler.snapshotViewModel(true).resourceAttachmentId,
                task.isComplete,
                task.assignedToId
            )

        // The first call after construction always reports a change, because lastState starts null
        // and currentState is never null.
        val state = lastState != currentState

        // Stored before returning, so a second call with an equal state returns false.
        lastState = currentState

        return state
    }
}
