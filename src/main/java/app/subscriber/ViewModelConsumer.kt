/*
 * Feeds the resource handler's emissions into TaskDetailViewModel: type 0 wraps view intents in
 * ViewResourceClicked events, and any other type stores a file count. Both branches cast unchecked
 * and call setValue directly.
 */
package app.subscriber

import io.reactivex.rxjava3.functions.Consumer
import app.assignment.state.ResourceViewIntentData

class ViewModelConsumer(val viewModel: TaskDetailViewModel, val type: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        when (type) {
            0 -> {
                val viewIntentData = value as ResourceViewIntentData
                viewModel.mutableEvents.setValue(ViewResourceClicked(viewIntentData))
            }
            else -> {
                val count = value as Int
                viewModel.mutableFileCount.setValue(count)
            }
        }
    }
}
