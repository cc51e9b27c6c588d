/*
 * An Rx consumer that routes a result into CostListViewModel by kind. Kinds 0 and 2 post the data
 * as the item list. Kind 1 and any other value treat it as a Throwable, log it and set the error
 * flag.
 */
package app.costlist.ui

import app.costlist2.CostListItem
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class CostListConsumer(val viewModel: CostListViewModel, val kind: Int): Consumer<Any> {

    override fun accept(data: Any) {
        when(kind) {
            // postValue may be called off the main thread.
            0-> viewModel.itemsState.postValue(data as List<CostListItem>)
            1-> {
                // The cast throws ClassCastException if data that is not a Throwable arrives here.
                val error = data as Throwable
                Timber.e(error, "Failed to load Cost List")
                viewModel.errorState.postValue(true)
            }
            2-> viewModel.itemsState.postValue(data as List<CostListItem>)
            else-> {
                val error = data as Throwable
                Timber.e(error, "Failed to load Cost List")
                viewModel.errorState.postValue(true)
            }
        }
    }

}
