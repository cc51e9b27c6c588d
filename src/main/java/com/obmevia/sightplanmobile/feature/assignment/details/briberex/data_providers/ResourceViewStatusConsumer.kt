package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers

import app.assignment.state.FetchState
import app.assignment.state.ResourceReviewState
import app.assignment.state.ResourceViewIntentData
import app.assignment.state.ResourceViewState

import com.obmevia.sightplanlib.model.classification.ResourceReview
import com.obmevia.sightplanlib.model.resource.ResourcesResponsePayload

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject

import timber.log.Timber

/**
 * kind 0 handles a resource check response, 1 a resource check error, 2 the view intent data,
 * any other kind a resource view error.
 */
class ResourceViewStatusConsumer(val resourceHandler: ResourceViewedChecker,
                                 val resourceViewModel: ResourceViewState,
                                 val taskId: String?, val kind : Int): Consumer<Any> {

    //convenience constructor; the review itself is not used
    constructor(resourceHandler: ResourceViewedChecker,
                resourceViewModel: ResourceViewState,
                taskId: String?, review: ResourceReview) : this(resourceHandler, resourceViewModel, taskId, 0)

    // the request's error consumer
    constructor(resourceHandler: ResourceViewedChecker,
                resourceViewModel: ResourceViewState,
                taskId: String?) : this(resourceHandler, resourceViewModel, taskId, 1)

    /**
     * The input type depends on kind; a mismatched input throws ClassCastException.
     */
    override fun accept(t: Any) {
        when(kind) {
            0 -> {
                // A null payload is reported as an error, not as unviewed.
                val resourcesResponsePayload = t as ResourcesResponsePayload?

                if(resourcesResponsePayload == null) {
                    Timber.e("Resource api call response is null." +
                                     " Failed to check if resource was viewed")
                    resourceHandler.publishError(resourceViewModel, taskId!!)
                } else {
                    // Set before publishState so the published view state already carries the
                    // verification URL.
                    resourceViewModel.verificationUrl = resourcesResponsePayload.url
                    if (resourcesResponsePayload.isReviewRequired) {
                        resourceHandler.publishState(ResourceReviewState.REVIEW_REQUIRED_ON_CLOSE,
                                                     resourceViewModel, taskId!!)
                    } else {
                        resourceHandler.publishState(ResourceReviewState.VIEWED, resourceViewModel, taskId!!)
                    }
                }
            }
            1 -> {
                val error = t as Throwable
                Timber.e("Failed to check resource view status: $error")
                resourceHandler.publishError(resourceViewModel, taskId!!)
            }
            2 -> {
                val intentData = t as ResourceViewIntentData

                // Either way the intent data is then pushed to the checker's subject (primary), which must be a
                // BehaviorSubject for the cast to hold.
                val handled = intentData.canHandleIntent
                if (handled) {
                    // A handled intent marks the resource viewed and fetched; otherwise only
                    // fetchState changes, to NOT_FETCHED.
                    resourceHandler.view?.onResourceUpdated(ResourceUpdateEvent(resourceViewModel.copy(
                        viewState = ResourceReviewState.VIEWED,
                        fetchState = FetchState.FETCHED), taskId))
                } else {
                    // While no view is registered, no row update happens, but the subject still
                    // receives the data.
                    resourceHandler.view?.onResourceUpdated(ResourceUpdateEvent(
                        resourceViewModel.copy(fetchState = FetchState.NOT_FETCHED), taskId))
                }

                (resourceHandler.primary as BehaviorSubject<ResourceViewIntentData>).onNext(intentData)
            }
            else -> {
                val error = t as Throwable
                Timber.e("Failed to view Resource: $error")

                resourceHandler.publishError(resourceViewModel, taskId!!)
            }
        }
    }
}
