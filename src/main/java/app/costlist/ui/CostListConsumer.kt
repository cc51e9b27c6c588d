package app.costlist.ui

import androidx.lifecycle.MutableLiveData
import app.costlist2.StandardCostListItem
import app.observable.ObservableLiveData
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Kinds 0 and 2 post the item list. Kind 1 and all others treat the data as a Throwable: they log
 * it and post true to the error state.
 */
class CostListConsumer(val viewModel: CostListViewModel, val kind: Int): Consumer<Any> {

    override fun accept(data: Any) {
        when(kind) {
            // postValue may be called off the main thread. The cast holds only because itemsState
            // comes from the itemsLiveData factory.
            0-> (viewModel.itemsState.value as MutableLiveData<List<StandardCostListItem>>)
                .postValue(data as List<StandardCostListItem>)
            1-> {
                val error = data as Throwable
                Timber.e(error, "Failed to load Cost List")
                (viewModel.errorState.value as ObservableLiveData<Boolean>).postValue(true)
            }
            2-> (viewModel.itemsState.value as MutableLiveData<List<StandardCostListItem>>)
                .postValue(data as List<StandardCostListItem>)
            else-> {
                val error = data as Throwable
                Timber.e(error, "Failed to load Cost List")
                (viewModel.errorState.value as ObservableLiveData<Boolean>).postValue(true)
            }
        }
    }

}
