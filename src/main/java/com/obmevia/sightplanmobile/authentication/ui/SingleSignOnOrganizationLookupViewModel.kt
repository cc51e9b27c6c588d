/*
 * Drives a single sign-on organization lookup screen by keeping a UI state (current input, loading
 * flag, whether a search may run) and publishing lookup results as a separate stream.
 * buildInitialState must run first, because onInputChanged and lookupOrganization copy the current
 * state with a non-null assertion and throw if none exists. A lookup sets loading, runs the use
 * case on the IO scheduler and turns the response into a UI result; success or failure each post
 * one result and clear loading. Subscriptions are added to the base class's compositeDisposable.
 */
package com.obmevia.sightplanmobile.authentication.ui

import androidx.lifecycle.LiveData
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.authentication.domain.LookupOrganizationUseCase
import com.obmevia.sightplanmobile.authentication.domain.OrganizationLookupUIResultCreator
import com.obmevia.sightplanmobile.authentication.domain.SingleSignOnLookupInputValidator
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import app.observable.ObservableLiveData as SingleLiveEvent
import timber.log.Timber
import app.events.DisposableViewModel

class SingleSignOnOrganizationLookupViewModel @Inject constructor(
    private val lookupOrganizationUseCase: LookupOrganizationUseCase,
    private val organizationLookupUIResultCreator: OrganizationLookupUIResultCreator,
    private val inputValidator: SingleSignOnLookupInputValidator,
) : DisposableViewModel() {

    //region private
    private val _organizationLookupEvents = SingleLiveEvent<OrganizationLookupUIResult>()
    private val _uiStateEvents: SingleLiveEvent<SSOOrganizationLookupUIState> = SingleLiveEvent()

    private fun toLoadingState(newLoadingState: Boolean) {
        // Only isLoading changes; input and canPerformSearch carry over from the current state.
        val newState = uiStateEvents.value!!.copy(isLoading = newLoadingState)
        _uiStateEvents.postValue(newState)
    }

    private fun lookupOrganizationSuccessConsumer(): Consumer<OrganizationLookupUIResult> {
        return Consumer { result ->
            _organizationLookupEvents.postValue(result)
            // The result is posted before loading is cleared, while the error path clears loading
            // first.
            toLoadingState(false)
        }
    }

    private fun lookupOrganizationErrorConsumer(): Consumer<Throwable> {
        return Consumer { error ->
            toLoadingState(false)

            // The throwable never reaches observers; they get the generic result from forError,
            // and the error itself only goes to Timber and the non-fatal logger.
            val lookupError = organizationLookupUIResultCreator.forError()
            _organizationLookupEvents.postValue(
                lookupError
            )

            Timber.e(error, "Failed to perform organization lookup!")
            SPNonFatalExceptionLogger.logException(error)
        }
    }
    //endregion

    //region public
    val organizationLookupEvents: LiveData<OrganizationLookupUIResult> = _organizationLookupEvents
    val uiStateEvents: LiveData<SSOOrganizationLookupUIState> = _uiStateEvents

    fun buildInitialState() {
        // The guard leaves existing input untouched on repeated calls. setValue is synchronous, so
        // this call must come from the main thread.
        if (_uiStateEvents.value == null) {
            _uiStateEvents.value = SSOOrganizationLookupUIState(
                input = null,
                isLoading = false,
                canPerformSearch = false
            )
        }
    }

    fun lookupOrganization(orgName: String) {
        toLoadingState(true)

        // With no observeOn, both consumers run on an IO thread, which is why they use postValue
        // instead of setValue.
        compositeDisposable.add(
            lookupOrganizationUseCase(
                LookupOrganizationUseCase.RequestValues(
                    orgName
                )
            )
                .flatMap { responseValues ->
                    organizationLookupUIResultCreator.fromResponseAync(
                        responseValues.response
                    )
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    lookupOrganizationSuccessConsumer(),
                    lookupOrganizationErrorConsumer()
                )
        )

    }

    fun onInputChanged(newInput: CharSequence?) {
        // The validator result is recomputed on every change, so clearing the input can set
        // canPerformSearch back to false, while isLoading is kept as is.
        val newState = uiStateEvents.value!!.copy(
            canPerformSearch = inputValidator.inputIsValid(newInput),
            input = newInput
        )

        _uiStateEvents.postValue(newState)
    }
    //endregion

    companion object {
        // The targets of SingleSignOnLookupConsumer: the lookup's success and error consumers.
        @JvmStatic
        fun handleLookupSuccess(viewModel: SingleSignOnOrganizationLookupViewModel, result: OrganizationLookupUIResult) {
            // A fresh consumer is built per call, so this has the same effect as the
            // subscription's success callback.
            viewModel.lookupOrganizationSuccessConsumer().accept(result)
        }

        @JvmStatic
        fun handleLookupError(viewModel: SingleSignOnOrganizationLookupViewModel, error: Throwable) {
            viewModel.lookupOrganizationErrorConsumer().accept(error)
        }
    }
}
