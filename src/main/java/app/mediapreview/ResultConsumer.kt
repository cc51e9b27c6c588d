/*
 * Routes Rx results into CostPreviewViewModel. The two subscription modes pass the result to
 * postResult, and every other mode resets the view model's error handler.
 */
package app.mediapreview

import io.reactivex.rxjava3.functions.Consumer

internal class ResultConsumer(private val viewModel: CostPreviewViewModel, val mode: Int) : Consumer<Any> {

    companion object {
        const val VALIDATE_SUBSCRIPTION = 0
        const val VALIDATE_ERROR = 1
        const val RETRIEVE_PREVIEW_SUBSCRIPTION = 2
        const val RETRIEVE_PREVIEW_ERROR = 3
    }

    override fun accept(result: Any) {
        when (mode) {

            VALIDATE_SUBSCRIPTION -> {
                // The result must implement CameraViewBinding, or this cast throws inside the
                // consumer.
                CostPreviewViewModel.postResult(viewModel,  result as CameraViewBinding)
            }

            VALIDATE_ERROR -> {
                viewModel.errorHandler.value.reset()
            }

            RETRIEVE_PREVIEW_SUBSCRIPTION -> {
                CostPreviewViewModel.postResult(viewModel, result as CameraViewBinding)
            }

            else -> {
                viewModel.errorHandler.value.reset()
            }
        }
    }

}
