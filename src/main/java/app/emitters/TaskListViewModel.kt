/*
 * Task list view model state: the repository plus LiveData fields that LiveDataConsumer fills,
 * listLiveData with lists and updateLiveData with ListUpdate values.
 */
package app.emitters

import androidx.lifecycle.MutableLiveData
import app.events.DisposableViewModel
import app.observable.ObservableLiveData
import app.observable.ResetValueAction
import io.reactivex.rxjava3.core.Observable
import app.task2.ListUpdate

class TaskListViewModel(
    val repository: TaskDetailRepository
) : DisposableViewModel() {
    val listLiveData: MutableLiveData<Any> = MutableLiveData()
    val updateLiveData: MutableLiveData<Any> = MutableLiveData()
    val trackingHelper: ObservableLiveData<Any> = ObservableLiveData()
    val eventHelper: ResetValueAction = ResetValueAction()
    /**
     * Null until something assigns it, so readers must handle the null case.
     */
    var listObservable: Observable<*>? = null

    /** The bottom button's updates, combined by the fragment from the project and the user. */
    lateinit var bottomButtonStateUpdate: Observable<ListUpdate>
}
