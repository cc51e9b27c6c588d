/*
 * Rx consumer that posts stream items into TaskListViewModel: index 0 sends lists to listLiveData,
 * any other index sends ListUpdate values to updateLiveData. postValue lets accept run off the
 * main thread.
 */
package app.emitters

import app.task2.ListUpdate
import io.reactivex.rxjava3.functions.Consumer

class LiveDataConsumer(
    private val viewModel: TaskListViewModel,
    private val caseIndex: Int
) : Consumer<Any> {
    override fun accept(item: Any) {
        when (caseIndex) {
            0 -> {
                val newList = item as List<*>
                viewModel.listLiveData.postValue(newList)
            }
            else -> {
                val state = item as ListUpdate
                viewModel.updateLiveData.postValue(state)
            }
        }
    }
}
