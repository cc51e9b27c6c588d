/*
 * Turns each resource state from the presenter into a view-model event, and each view intent into
 * a click event. ResourceUpdateConsumer first stores the state on the view model. It then either
 * posts Idle for finished states, or builds an ActionButtonState and a title and posts
 * ResourceViewModelUpdated. The fragment reads these events to hand the resource back, rebind the
 * button or start the viewer.
 */
package app.taskresource

import android.view.View
import app.assignment.state.ConnectionState
import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.assignment.state.ResourceViewIntentData
import app.assignment.state.ResourceViewState
import app.status.ActionButtonState
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.functions.Consumer

class ResourceUpdateConsumer(private val viewModel: ResourceViewModel) :
    Consumer<ResourceViewState> {

    override fun accept(resourceViewModel: ResourceViewState) {
        // The state is stored before any event is posted, so the fragment's Idle handler reads
        // this latest state.
        viewModel.resourceViewModel = resourceViewModel
        // These states need no action button, the resource flow is finished.
        val isDone = resourceViewModel.viewState in arrayOf(
            ResourceReviewState.OPTIONAL_URL_FETCHED,
            ResourceReviewState.OPTIONAL_URL_NOT_FETCHED,
            ResourceReviewState.VIEWED,
            ResourceReviewState.NO_RESOURCE,
            ResourceReviewState.REVIEW_REQUIRED_ON_CLOSE
        )
        val events = viewModel.mutableEvents
        if (isDone) {
            events.value = ResourceViewModelIdle
        } else {
            // BottomActionButton draws subtitleResId as the text, titleResId as the background,
            // badgeResId as the text colour, iconVisible as the progress and runs onClickAction.
            val buttonParams = ActionButtonState()
            // Only the clickable button below uses this. A click sets the fetch state to
            // FETCHING_RESOURCE_ENHANCEMENT, with true as the second argument.
            val onViewResourceClicked = {
                viewModel.resourceHandler.updateFetchState(FetchState.FETCHING_RESOURCE_ENHANCEMENT, true)
            }
            // Example: canOpen is false, the state is REVIEW_REQUIRED_ON_VIEW, the device is
            // connected and the fetch state is NOT_FETCHED, so the clickable button with icon and
            // badge colour is built. The same state while DISCONNECTED falls to the plain button
            // in the outer else.
            if (!resourceViewModel.canOpen) {
                val viewState = resourceViewModel.viewState
                val reviewOnView = ResourceReviewState.REVIEW_REQUIRED_ON_VIEW
                // Only REVIEW_REQUIRED_ON_VIEW while DISCONNECTED skips this block.
                if (viewState != reviewOnView || resourceViewModel.connectionState != ConnectionState.DISCONNECTED) {
                    // A PENDING state shows the progress indicator and has no click action.
                    if (viewState == ResourceReviewState.PENDING) {
                        buttonParams.subtitleResId = -2147481632
                        buttonParams.titleResId = -2147481632
                        buttonParams.iconVisible = true
                        buttonParams.onClickAction = null
                    } else {
                        val fetchState = resourceViewModel.fetchState
                        // While a review-on-view resource is being fetched, the button shows
                        // progress and cannot be clicked.
                        if (fetchState == FetchState.FETCHING_RESOURCE_ENHANCEMENT && viewState == reviewOnView) {
                            buttonParams.titleResId = R.drawable.pride_za_selection_fragment_bottom_button_view_data
                            buttonParams.subtitleResId = -2147481632
                            buttonParams.iconVisible = true
                            buttonParams.onClickAction = null
                        } else if (fetchState == FetchState.NOT_FETCHED && viewState == reviewOnView) {
                            buttonParams.titleResId = R.drawable.resource_update_consumer_title_res_id
                            buttonParams.badgeResId = R.color.resource_update_consumer_badge_res_id
                            buttonParams.subtitleResId = R.string.resource_update_consumer_subtitle_res_id_2
                            buttonParams.iconResId = R.drawable.resource_update_consumer_icon_res_id
                            buttonParams.onClickAction = Runnable { onViewResourceClicked() }
                        } else {
                            // Every other combination shows the non-clickable view button without
                            // progress.
                            buttonParams.titleResId = R.drawable.pride_za_selection_fragment_bottom_button_view_data
                            buttonParams.subtitleResId = R.string.resource_update_consumer_subtitle_res_id
                            buttonParams.onClickAction = null
                        }
                    }
                } else {
                    buttonParams.titleResId = R.drawable.pride_za_selection_fragment_bottom_button_view_data
                    buttonParams.subtitleResId = R.string.resource_update_consumer_subtitle_res_id
                    buttonParams.onClickAction = null
                }
            } else {
                // When canOpen is true, the button is the same non-clickable one used in the
                // fallback cases.
                buttonParams.titleResId = R.drawable.pride_za_selection_fragment_bottom_button_view_data
                buttonParams.subtitleResId = R.string.resource_update_consumer_subtitle_res_id
                buttonParams.onClickAction = null
            }
            // When disconnected, the title is a string resource id; otherwise it is the
            // repository's title, which may be null.
            viewModel.mutableResourceTitle.value =
                if (resourceViewModel.connectionState == ConnectionState.DISCONNECTED) {
                    R.string.resource_update_consumer
                } else {
                    viewModel.taskDetailResourceRepository.getResourceTitle(
                        viewModel.taskId,
                        resourceViewModel.resourceAttachmentId
                    )
                }
            // A fresh ActionButtonState is sent each time, and any field not set above keeps its
            // default.
            events.value = ResourceViewModelUpdated(buttonParams)
        }
    }
}

class ViewResourceConsumer(private val viewModel: ResourceViewModel) :
    Consumer<ResourceViewIntentData> {

    override fun accept(intentParams: ResourceViewIntentData) {
        // Each intent from the presenter becomes a click event, which the fragment's observer
        // handles.
        viewModel.mutableEvents.value =
            ViewResourceClicked(intentParams)
    }
}
