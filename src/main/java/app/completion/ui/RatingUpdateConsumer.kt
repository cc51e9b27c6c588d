package app.completion.ui

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class RatingUpdateConsumer(
    private val viewModel: RatingViewModel,
    private val kind: Int
) : Consumer<Any> {

    /**
     * Kind 0 is the initial load result and kind 1 its error. Every other kind expects a List and
     * posts it on assigneeLiveData (the choice list).
     */
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val uiData = value as MelneVelUIData
                viewModel.applyUpdate(uiData)
            }
            1 -> {
                val e = value as Throwable
                viewModel.dataStore.postValue(true)
                Timber.e(e, "Failed to build initial rating data")
            }
            else -> {
                val list = value as List<*>
                viewModel.assigneeLiveData.postValue(list)
                viewModel.publishEnabled()
            }
        }
    }
}
