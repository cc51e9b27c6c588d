/*
 * Routes a cost preview Single's outcome into CostPreviewViewModel2: kinds 0 and 2 store a result
 * list in items, and any other kind wraps a Throwable in ErrorReceived.
 */
package app.mediapreview

import io.reactivex.rxjava3.functions.Consumer

internal class ResultConsumer2(
    private val viewModel: CostPreviewViewModel2,
    private val kind: Int
) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(result: Any) {
        when (kind) {
            0 -> {
                // items is set before ContentLoaded is published, so observers of the result read
                // the new list.
                viewModel.items = result as List<Any>
                viewModel.mutableResult.value = ContentLoaded
            }
            1 -> {
                viewModel.mutableResult.value = ErrorReceived(result as Throwable)
            }
            2 -> {
                viewModel.items = result as List<Any>
                viewModel.mutableResult.value = ContentLoaded
            }
            else -> {
                viewModel.mutableResult.value = ErrorReceived(result as Throwable)
            }
        }
    }
}
