package app.subscriber

import app.assignment.state.ResourceViewState
import io.reactivex.rxjava3.functions.Consumer

/**
 * The task detail's resource states (TaskDetailContainerFragment; kind 0, on the main thread): each
 * new state makes the detail page re-read the presenter's snapshot, through the same
 * urgencyChanged event its observer (ContainerFragmentObserver 1) already turns into
 * onResourceStateChanged.
 */
class ResourceStateConsumer(
    private val kind: Int,
    private val viewModel: TaskDetailViewModel,
    private val taskId: String?
) : Consumer<ResourceViewState> {

    override fun accept(state: ResourceViewState) {
        viewModel.urgencyChanged.value = UnitHolder.INSTANCE
    }
}
