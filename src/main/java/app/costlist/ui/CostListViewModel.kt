package app.costlist.ui

import app.events.DisposableViewModel

class CostListViewModel(val repository: CostListRepository) : DisposableViewModel() {

    /**
     * Each state is created on first read of value. Consumers cast it to the matching type.
     */
    val itemsState = lazy(LiveDataFactory.itemsLiveData)
    val errorState = lazy(LiveDataFactory.errorSignal)
    val busyState = lazy(LiveDataFactory.busySignal)
    val selectionState = lazy(LiveDataFactory.defaultSignal)

}
