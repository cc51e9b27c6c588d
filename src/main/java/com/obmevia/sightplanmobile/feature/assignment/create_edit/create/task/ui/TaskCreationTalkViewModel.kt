/*
 * Drives the speech-to-task screen. It turns transcription callbacks and connectivity changes into
 * immutable TaskCreationTalkUiState snapshots published through stateUpdates, and turns
 * transcribed text into a pending task. getSuggestedTaskProperties chains a geolocation lookup, a
 * hint API call and an update of the pending task, then fires successEvents; any failure is
 * logged, the raw text is stored as the objective and success fires anyway. A five-second timer
 * runs beside the request and swaps the overlay message unless the API answers first. init must
 * run before the other state methods, since they copy the current LiveData value with !! and read
 * initialState.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui

import android.speech.SpeechRecognizer
import app.events.DisposableViewModel
import app.network.ConnectionState
import app.network.NetworkStateStream
import app.observable.ObservableLiveData
import app.status.DisplayText
import app.status.DynamicString
import app.status.StringResource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiPayloads
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.MakeTaskCreateHintApiCallUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.RetrieveCurrentGeoLocationUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.SpeechTranscriptionErrorCodeToExceptionTransformer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.UpdatePendingTaskWithHintResponseUseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class TaskCreationTalkViewModel @Inject constructor(
    private val makeTaskCreateHintApiCallUseCase: MakeTaskCreateHintApiCallUseCase,
    private val updatePendingTaskWithHintResponseUseCase: UpdatePendingTaskWithHintResponseUseCase,
    private val retrieveCurrentGeoLocationUseCase: RetrieveCurrentGeoLocationUseCase,
    private val taskCreationHandler: TaskCreationHandler,
    private val networkChangeListener: NetworkStateStream,
    private val transcriptionExceptionTransformer: SpeechTranscriptionErrorCodeToExceptionTransformer
) : DisposableViewModel() {
    /**
     * handleCreateTaskError lets code outside the view model run the same log-and-continue
     * fallback that the request chain uses on failure.
     */
    companion object {
        /** The create-task error path (RxResultConsumer CREATE_TASK_ERROR_HANDLING): the text goes on as the objective. */
        @JvmStatic
        fun handleCreateTaskError(viewModel: TaskCreationTalkViewModel, transcribedText: String, error: Throwable) =
            viewModel.createTaskErrorConsumer(transcribedText).accept(error)

        const val TRANSCRIPTION_LIMIT = 900
    }

    /**
     * Set only by init and read by setToInitialState, onAudioPermissionsAllowed and
     * onNetworkConnected; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var initialState: TaskCreationTalkUiState
    /**
     * Kept outside compositeDisposable so the timer can be restarted or stopped on its own;
     * updateStateToLongRequestState also checks it as a cancellation flag.
     */
    private var requestTakingTooLongDisposable: Disposable? = null

    private val _stateUpdates = MutableLiveData<TaskCreationTalkUiState>()
    val stateUpdates: LiveData<TaskCreationTalkUiState> = _stateUpdates

    private val _errorEvents = ObservableLiveData<DisplayText>()
    val errorEvents: LiveData<DisplayText> = _errorEvents

    /**
     * Set to true on both the success path and the error fallback, so observers learn only that
     * the flow finished, not whether hints were applied.
     */
    private val _successEvents = ObservableLiveData<Boolean>()
    val successEvents: ObservableLiveData<Boolean> = _successEvents

    /**
     * The timer starts before subscribing, and the doOnSuccess/doOnError pair sits right after the
     * API call, so it stops once the hint API answers or the location lookup or API fails;
     * applying properties afterwards never shows the long-request message.
     */
    fun getSuggestedTaskProperties(transcribedText: String) {
        startRequestTakingTooLongCounter()
        compositeDisposable.add(
            retrieveCurrentGeoLocationUseCase()
                .flatMap { geoLocationResponseValues ->
                    makeApiCall(transcribedText, geoLocationResponseValues.geoLocation)
                }
                .doOnSuccess { stopRequestTakingTooLongCounter() }
                .doOnError { stopRequestTakingTooLongCounter() }
                .flatMap { responseValues ->
                    applySuggestedProperties(responseValues.apiResponse)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    createTaskSuccessConsumer(),
                    createTaskErrorConsumer(transcribedText)
                )
        )
    }

    /**
     * The baseline shows the toolbar and tabs and hides the record button while leaving it
     * enabled, with transcription in the Initial state.
     */
    fun init(isAddAnother: Boolean) {
        initialState = TaskCreationTalkUiState(
            isFirst = true,
            overlayState = TaskCreationTalkUiState.OverlayState(
                isVisible = false,
                loadingMessage = null
            ),
            toolbarState = TaskCreationTalkUiState.ToolbarState(
                isVisible = true,
                isEnabled = true
            ),
            tabsState = TaskCreationTalkUiState.TabsState(
                isVisible = true
            ),
            transcriptionState = TaskCreationTalkUiState.TranscriptionState.Initial,
            recordButtonState = TaskCreationTalkUiState.RecordButtonState(
                isVisible = false,
                isEnabled = true
            )
        )

        _stateUpdates.value = initialState
    }

    /**
     * Only the transcription state and the record button change; overlay, toolbar and tabs keep
     * whatever the current snapshot holds.
     */
    fun onAudioPermissionsAllowed() {
        _stateUpdates.value = _stateUpdates.value!!.copy(
            transcriptionState = initialState.transcriptionState,
            recordButtonState = TaskCreationTalkUiState.RecordButtonState(
                isVisible = false,
                isEnabled = true
            )
        )
    }

    /**
     * The record button is disabled as well as hidden, so recording cannot start until
     * onAudioPermissionsAllowed re-enables it.
     */
    fun onAudioPermissionsRequired() {
        _stateUpdates.value = _stateUpdates.value!!.copy(
            transcriptionState = TaskCreationTalkUiState.TranscriptionState.PermissionRequired,
            recordButtonState = TaskCreationTalkUiState.RecordButtonState(
                isVisible = false,
                isEnabled = false
            )
        )
    }

    /**
     * Each new text replaces the transcription wholesale and hides the toolbar and tabs while
     * recording; the count is the character count, e.g. "fix the door" gives 12.
     */
    fun onNewTranscribedText(text: String) {
        _stateUpdates.value = _stateUpdates.value!!.copy(
            overlayState = TaskCreationTalkUiState.OverlayState(
                isVisible = false,
                loadingMessage = null
            ),
            toolbarState = TaskCreationTalkUiState.ToolbarState(
                isVisible = false,
                isEnabled = false
            ),
            tabsState = TaskCreationTalkUiState.TabsState(
                isVisible = false
            ),
            transcriptionState = TaskCreationTalkUiState.TranscriptionState.Transcribed(
                DynamicString(text),
                null,
                getCountForText(text)
            ),
            recordButtonState = TaskCreationTalkUiState.RecordButtonState(
                isVisible = true,
                isEnabled = true
            )
        )
    }

    /**
     * transcriptionState is not touched, so the transcribed text stays on screen under the
     * processing overlay; onNetworkDisconnected reuses this method.
     */
    fun onTranscribeStopped() {
        _stateUpdates.value = _stateUpdates.value!!.copy(
            overlayState = TaskCreationTalkUiState.OverlayState(
                isVisible = true,
                loadingMessage = StringResource(R.string.create_task_processing)
            ),
            toolbarState = TaskCreationTalkUiState.ToolbarState(
                isVisible = true,
                isEnabled = true
            ),
            tabsState = TaskCreationTalkUiState.TabsState(
                isVisible = false
            ),
            recordButtonState = TaskCreationTalkUiState.RecordButtonState(
                isVisible = false,
                isEnabled = false
            )
        )
    }

    /**
     * Unlike onNewTranscribedText, this leaves transcriptionState as it is and only switches to
     * the recording layout.
     */
    fun onTranscribeStarted() {
        _stateUpdates.value = _stateUpdates.value!!.copy(
            overlayState = TaskCreationTalkUiState.OverlayState(
                isVisible = false,
                loadingMessage = null
            ),
            toolbarState = TaskCreationTalkUiState.ToolbarState(
                isVisible = false,
                isEnabled = false
            ),
            tabsState = TaskCreationTalkUiState.TabsState(
                isVisible = false
            ),
            recordButtonState = TaskCreationTalkUiState.RecordButtonState(
                isVisible = true,
                isEnabled = true
            )
        )
    }

    /**
     * clear disposes current subscriptions but keeps the container usable for later add calls;
     * this also ends the network subscription, so subscribeToNetworkUpdates must be called again.
     * The timer is separate and needs its own dispose.
     */
    fun stopOngoingOperations() {
        compositeDisposable.clear()
        requestTakingTooLongDisposable?.dispose()
    }

    /**
     * Every error code is converted and logged first; then the code chooses between skipping the
     * hint API, keeping the state or resetting it.
     */
    fun onTranscriptionError(errorCode: Int, transcribedText: String) {
        val exception = transcriptionExceptionTransformer.exceptionForErrorCode(
            errorCode,
            transcribedText
        )

        SPNonFatalExceptionLogger.logException(exception)

        when (errorCode) {
            // A network error skips the hint request and stores whatever text exists as the
            // objective, even an empty string, then signals success.
            SpeechRecognizer.ERROR_NETWORK -> moveForwardWithTranscribedText(
                transcribedText
            )
            // For these two codes, text already transcribed keeps the screen as it is; with no
            // text, the whole state returns to the init snapshot.
            SpeechRecognizer.ERROR_CLIENT,
            SpeechRecognizer.ERROR_NO_MATCH -> {
                // Text already transcribed: leave the current state as it is
                if (transcribedText.isNotEmpty()) {
                    return
                }
                else {
                    setToInitialState()
                }
            }
            else -> {
                // Any other code takes the same path as ERROR_NETWORK.
                moveForwardWithTranscribedText(transcribedText)
            }
        }
    }

    /**
     * Disposing the previous timer first keeps at most one pending; the timer emits once after
     * five seconds on the main thread, and errors are only logged.
     */
    private fun startRequestTakingTooLongCounter() {
        requestTakingTooLongDisposable?.dispose()
        requestTakingTooLongDisposable = Observable
            .timer(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .concatMapCompletable {
                Completable.fromCallable { updateStateToLongRequestState() }
            }
            .subscribe(
                {  },
                { it ->
                    Timber.e(it, "Error occurred during request taking too long flow")
                }
            )
    }

    private fun stopRequestTakingTooLongCounter() {
        requestTakingTooLongDisposable?.dispose()
    }

    /**
     * Returns early when the stored timer has been disposed, so a tick after
     * stopRequestTakingTooLongCounter cannot overwrite the state; a null reference does not block
     * the update.
     */
    private fun updateStateToLongRequestState() {
        if (requestTakingTooLongDisposable != null && requestTakingTooLongDisposable!!.isDisposed) {
            return
        }

        // Only the message changes, so an overlay shown by onTranscribeStopped with the processing
        // text keeps its visibility and now shows the long-request text.
        _stateUpdates.value = _stateUpdates.value!!.copy(
            overlayState = _stateUpdates.value!!.overlayState.copy(
                loadingMessage = StringResource(R.string.create_task_long_request)
            )
        )
    }

    private fun setToInitialState() {
        _stateUpdates.value = initialState
    }

    /**
     * count() counts UTF-16 chars, e.g. "hi there" gives 8.
     */
    private fun getCountForText(text: String) = text.count()

    private fun moveForwardWithTranscribedText(transcribedText: String) {
        // Writes straight into the handler's pending model before signalling success, so the next
        // screen reads the text from there.
        taskCreationHandler.currentPendingModel().properties.objectiveText = transcribedText
        _successEvents.value = true
    }

    /**
     * This runs inside flatMap, so if docId() is null the !! throws, RxJava turns it into an error
     * and the error consumer's fallback runs.
     */
    private fun makeApiCall(transcribedText: String, geoLocation: SPLongLat): Single<MakeTaskCreateHintApiCallUseCase.ResponseValues> {
        val requestValues = MakeTaskCreateHintApiCallUseCase.RequestValues(
            transcribedText,
            geoLocation,
            taskCreationHandler.getCurrentLocation().docId()!!
        )
        return makeTaskCreateHintApiCallUseCase(requestValues)
    }

    /**
     * Passes the handler's current pending model and location id; like makeApiCall, a null docId
     * becomes a chain error.
     */
    private fun applySuggestedProperties(
        apiResponse: TaskCreateHintApiPayloads.Response
    ): Single<UpdatePendingTaskWithHintResponseUseCase.ResponseValues> {
        val requestValues = UpdatePendingTaskWithHintResponseUseCase.RequestValues(
            apiResponse,
            taskCreationHandler.currentPendingModel(),
            taskCreationHandler.getCurrentLocation().docId()!!
        )
        return updatePendingTaskWithHintResponseUseCase(requestValues)
    }

    /**
     * Every error is treated as non-fatal: it is logged, and the transcribed text captured when
     * the request began becomes the objective.
     */
    private fun createTaskErrorConsumer(
        transcribedText: String
    ): Consumer<Throwable> = Consumer { e: Throwable ->
        // Log error
        Timber.e("An error has occurred during the process, but we are considering it a silent error and moving on")
        SPNonFatalExceptionLogger.logException(e)

        // Move forward
        moveForwardWithTranscribedText(transcribedText)
    }


    private fun createTaskSuccessConsumer(): Consumer<UpdatePendingTaskWithHintResponseUseCase.ResponseValues> {
        // The use case result is ignored; only the completion flag is published.
        return Consumer { _successEvents.value = true }
    }

    /**
     * distinctUntilChanged stops repeated identical states from rebuilding the screen; the
     * subscription lives in compositeDisposable, so stopOngoingOperations ends it.
     */
    fun subscribeToNetworkUpdates() {
        compositeDisposable.add(
            networkChangeListener
                .observeNetworkState()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::onNetworkUpdate,
                    { it ->
                        Timber.e(it, "There was an error in handling network change!")
                    }
                )
        )
    }

    private fun onNetworkUpdate(state: ConnectionState) {
        // Any state other than CONNECTED is handled as disconnected.
        if (state == ConnectionState.CONNECTED) {
            onNetworkConnected()
        }
        else {
            onNetworkDisconnected()
        }
    }

    private fun onNetworkConnected() {
        // Reconnecting rebuilds every field to match the init baseline, discarding any transcribed
        // text and hiding the record button.
        val updatedState = _stateUpdates.value!!.copy(
            isFirst = true,
            overlayState = TaskCreationTalkUiState.OverlayState(
                isVisible = false,
                loadingMessage = null
            ),
            toolbarState = TaskCreationTalkUiState.ToolbarState(
                isVisible = true,
                isEnabled = true
            ),
            tabsState = TaskCreationTalkUiState.TabsState(
                isVisible = true
            ),
            transcriptionState = initialState.transcriptionState,
            recordButtonState = TaskCreationTalkUiState.RecordButtonState(
                isVisible = false,
                isEnabled = true
            )
        )

        _stateUpdates.value = updatedState
    }

    private fun onNetworkDisconnected() {
        val state = _stateUpdates.value!!
        // With text already transcribed, this shows the processing overlay instead of the
        // network-required message, so the text stays visible.
        if (state.transcriptionState is TaskCreationTalkUiState.TranscriptionState.Transcribed) {
            onTranscribeStopped()
        }
        else {
            // Without text, it shows NetworkRequired, sets isFirst to false and disables the
            // record button until onNetworkConnected restores it.
            val updatedState = state.copy(
                isFirst = false,
                overlayState = TaskCreationTalkUiState.OverlayState(
                    isVisible = false,
                    loadingMessage = null
                ),
                toolbarState = TaskCreationTalkUiState.ToolbarState(
                    isVisible = true,
                    isEnabled = true
                ),
                tabsState = TaskCreationTalkUiState.TabsState(
                    isVisible = true
                ),
                transcriptionState = TaskCreationTalkUiState.TranscriptionState.NetworkRequired,
                recordButtonState = TaskCreationTalkUiState.RecordButtonState(
                    isVisible = false,
                    isEnabled = false
                )
            )

            _stateUpdates.value = updatedState
        }
    }
}
