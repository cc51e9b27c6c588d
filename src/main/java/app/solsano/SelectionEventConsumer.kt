/*
 * Routes the outcomes of the selection screen's Rx chains into the view model. Failures are logged
 * and replaced with a fallback value, and a changed selection posts its new view state. One class
 * fills both the success slot and the error slot of subscribe, so each branch's cast holds only if
 * the instance is passed to the matching slot.
 */
package app.solsano

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal class SelectionEventConsumer(
    private val viewModel: PrideZaSelectionViewModel,
    private val consumerType: ConsumerType
) :
        Consumer<Any> {
            enum class ConsumerType { SAVE_FAILED, RELOAD_FAILED, SELECTION_CHANGED, SELECTION_FAILED }

            /**
             * postValue is used because every chain using this consumer is subscribed on the IO
             * scheduler.
             */
            override fun accept(any: Any) {
                when (consumerType) {
                    ConsumerType.SAVE_FAILED -> {
                        Timber.e(any as Throwable, "Failed to change prior project!")
                        viewModel.selectionState.postValue(PlaceholderItem.first)
                    }
                    ConsumerType.RELOAD_FAILED -> {
                        Timber.e(any as Throwable, "Failed to build Prior Project List!")
                        viewModel.viewState.postValue(viewModel.repository.createDefaultViewState())
                    }
                    ConsumerType.SELECTION_CHANGED -> {
                        viewModel.viewState.postValue(any as PrideZaViewState)
                    }
                    ConsumerType.SELECTION_FAILED -> {
                        Timber.e(any as Throwable, "Failed to update selection state!")
                        viewModel.viewState.postValue(viewModel.repository.createDefaultViewState())
                    }
                }
            }
        }
