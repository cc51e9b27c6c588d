/*
 * Routes Rx results into RatingViewModel by index i. Index 0 applies loaded UI data and 2 posts
 * choice items, then refreshes the enabled state. Every other index logs the Throwable and posts
 * true to dataStore.
 */
package app.args

import app.completion3.SelectionChoiceListItem as ChoiceCellData
import app.completion.ui.MelneVelUIData

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

class RatingResultConsumer(val viewModel: RatingViewModel, val i: Int) :
    Consumer<Any> {

    /**
     * The index must match the value type: 0 expects MelneVelUIData, 2 a list of items, and any
     * other index a Throwable. A mismatch throws ClassCastException.
     */
    override fun accept(result: Any) {
        when(i){
            0 -> {
                viewModel.applyUpdate(result as MelneVelUIData)
            }
            2 -> {
                viewModel.assigneeLiveData.postValue(result as List<ChoiceCellData>)
                viewModel.publishEnabled()
            }
            1 -> {
                viewModel.dataStore.postValue(true)
                Timber.e(result as Throwable, "Failed to build initial rating data")
            }
            else -> {
                viewModel.dataStore.postValue(true)
                Timber.e(result as Throwable, "Failed to update selection list!")
            }
        }

    }
}
