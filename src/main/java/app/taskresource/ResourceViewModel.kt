/*
 * Holds the state that the resource fragment shares with its consumers. This covers the presenter
 * and repository, the current resource state, task id and opener tag, and LiveData for events,
 * icon, filename and title. The mutable LiveData are public, so ResourceUpdateConsumer and the
 * fragment can write to them while the layout reads the read-only views.
 */
package app.taskresource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.assignment.state.ResourceViewState
import app.observable.ObservableLiveData
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailResourceRepository as AttachmentResourcesKt
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskResourcePresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ResourceViewModel(
    val resourceHandler: TaskResourcePresenter,
    val taskDetailResourceRepository: AttachmentResourcesKt
) : ViewModel() {

    var resourceViewModel: ResourceViewState? = null
    var taskId: String? = null
    var openerFragmentTag: String? = null

    val disposables = CompositeDisposable()
    val mutableEvents = ObservableLiveData<ResourceViewModelEvent>()
    val events: LiveData<ResourceViewModelEvent> = mutableEvents

    val mutableIconRes = MutableLiveData<Int>()
    val iconRes: LiveData<Int> = mutableIconRes
    val mutableFilename = MutableLiveData<String>()
    val filename: LiveData<String> = mutableFilename

    // Holds either a string resource id or the resource title text.
    val mutableResourceTitle = MutableLiveData<Any?>()
    val resourceTitle: LiveData<Any?> = mutableResourceTitle

    /**
     * When the view model is cleared, it disposes the presenter's secondary container, which must
     * be a CompositeDisposable, along with its own disposables.
     */
    override fun onCleared() {
        super.onCleared()
        (resourceHandler.secondary as CompositeDisposable).dispose()
        disposables.dispose()
    }
}
