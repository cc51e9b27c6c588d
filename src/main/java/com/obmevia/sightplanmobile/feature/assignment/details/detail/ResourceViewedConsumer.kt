package com.obmevia.sightplanmobile.feature.assignment.details.detail

import com.obmevia.sightplanlib.model.classification.CategoryType
import com.obmevia.sightplanlib.model.classification.ResourceReview
import com.obmevia.sightplanlib.model.resource.ResourcesResponsePayload

import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState as ReviewTrigger

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

/**
 * Maps a resources API response to a ReviewTrigger. Every path sets the fetch state back to
 * NOT_FETCHED.
 */
class ResourceViewedConsumer(viewModel: TaskResourcePresenter, isViewAction: Boolean, categoryType: CategoryType, isOptional: Boolean) : Consumer<Any> {
    val categoryType: CategoryType
    val isOptional: Boolean
    val isViewAction: Boolean
    val viewModel: TaskResourcePresenter

    /**
     * Create a new resource consumer.
     *
     * @param viewModel
     * The view model to update when the api responds.
     * @param isViewAction
     * If the attachment should be viewed or edited.
     * @param categoryType
     * The category of the task being viewed.
     * @param isOptional
     * If the resource is optional or required.
     */
    init {
        this.viewModel = viewModel
        this.isViewAction = isViewAction
        this.categoryType = categoryType
        this.isOptional = isOptional
    }

    @Throws(Throwable::class)
    override fun accept(data: Any) {
        val response = data as ResourcesResponsePayload?
        val review = categoryType.resourceReview

        // A null payload only resets the fetch state and leaves verificationUrl unchanged.
        if (response == null) {
            Timber.e("Resource api call response is null. Failed to check if resource was viewed")
            viewModel.setNotFetched()
            return
        }

        // Update verification Url
        viewModel.resourceViewModel.verificationUrl = response.url

        // Optional resources always get OPTIONAL_URL_FETCHED, whatever the response's review flag
        // says.
        if (isOptional) {
            // Optional resource url fetched
            viewModel.updateStates(ReviewTrigger.OPTIONAL_URL_FETCHED, FetchState.NOT_FETCHED)
        } else {
            // This attachment is required.

            val resourceIsChecked = review == ResourceReview.EveryTaskView

            // EveryTaskView ignores isReviewRequired. Any other review type falls back to the
            // response flag.
            if (resourceIsChecked) {
                // This resource is checked for every task view regardless of 'review_required flag'

                if (isViewAction) {
                    // If this resource is being fetched for view then update trigger for viewing
                    viewModel.updateStates(
                        ReviewTrigger.REVIEW_REQUIRED_ON_VIEW,
                        FetchState.NOT_FETCHED
                    )
                } else {
                    // This resource is being fetched with an edit task action.
                    // We will only fetch and not immediately open.
                    viewModel.updateStates(
                        ReviewTrigger.REVIEW_REQUIRED_ON_CLOSE,
                        FetchState.NOT_FETCHED
                    )
                }
            } else {
                // This resource is checked only when the 'review_required' flag is set.

                val reviewNotRequired =
                    !response.isReviewRequired

                // Any required resource that does need review ends the same way: a view action
                // gives REVIEW_REQUIRED_ON_VIEW, and an edit gives REVIEW_REQUIRED_ON_CLOSE.
                if (reviewNotRequired) {
                    // The attachment is not flagged with review required. No need to present it to the user

                    // Treat as an optional resource
                    // Update trigger for optional attachment
                    viewModel.updateStates(
                        ReviewTrigger.OPTIONAL_URL_FETCHED,
                        FetchState.NOT_FETCHED
                    )
                } else {
                    // The resource is flagged for review and should be displayed appropriately

                    if (!isViewAction) {
                        // This resource is being fetched with an edit task action.
                        // We will only fetch and not immediately open.
                        viewModel.updateStates(
                            ReviewTrigger.REVIEW_REQUIRED_ON_CLOSE,
                            FetchState.NOT_FETCHED
                        )
                    } else {
                        // Update trigger for viewing attachments
                        viewModel.updateStates(
                            ReviewTrigger.REVIEW_REQUIRED_ON_VIEW,
                            FetchState.NOT_FETCHED
                        )
                    }
                }
            }
        }
    }
}
