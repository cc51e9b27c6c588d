package app.costlist.ui

import androidx.lifecycle.MutableLiveData
import app.costedit.CostEditLaunchData
import app.costlist2.CostListItem
import app.events.DisposableViewModel
import app.observable.ObservableLiveData

@Suppress("UNCHECKED_CAST")
class CostListViewModel(val repository: CostListRepository) : DisposableViewModel() {

    /**
     * Each state is created on first read, from its LiveDataFactory.
     */
    val itemsState: MutableLiveData<List<CostListItem>> by lazy { LiveDataFactory.itemsLiveData() as MutableLiveData<List<CostListItem>> }
    val errorState: ObservableLiveData<Boolean> by lazy { LiveDataFactory.errorSignal() as ObservableLiveData<Boolean> }
    val busyState: ObservableLiveData<Boolean> by lazy { LiveDataFactory.busySignal() as ObservableLiveData<Boolean> }
    /** The saved cost selection (the persisted costs document id as a TextValue). */
    val selectionState: ObservableLiveData<Any> by lazy { LiveDataFactory.defaultSignal() as ObservableLiveData<Any> }
    /** The cost entry whose edit dialog the list opens. */
    val viewModelLaunch: ObservableLiveData<CostEditLaunchData> by lazy { ObservableLiveData<CostEditLaunchData>() }

}
