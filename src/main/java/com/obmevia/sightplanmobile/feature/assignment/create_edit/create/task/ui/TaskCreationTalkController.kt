/*
 * Runs the voice step of task creation: a tap on record starts Android's SpeechRecognizer, whose
 * partial and final results come back to this controller as a RecognitionListener, are passed on
 * to TaskCreationTalkViewModel, and are drawn again from the view model's state stream. The latest
 * text is kept in transcribedText, cut to the view model's TRANSCRIPTION_LIMIT, so that a final
 * result or the toolbar's next action can ask for suggested task properties from it. Whether a tap
 * starts or stops recording is read back from the rendered state, not from the recognizer.
 * Permission is checked on each attach, listening stops on detach or when the page is hidden in
 * the pager, and the recognizer is destroyed with the view.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.display.LocaleUtil
import app.lifecycle.ConductorLifecycleOwner
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationViewModel

/**
 * Talk page of task creation: records what the user says, shows the transcription and asks the
 * server for suggested task properties before moving on to the details.
 */
class TaskCreationTalkController : BaseSearchController(), AndroidPermissions.PermissionsReceiver,
    RecognitionListener, LifecycleOwner {

    /**
     * Gives the LiveData observers a lifecycle tied to this controller; the lifecycle property
     * below delegates to it.
     */
    private val controllerLifecycleOwner: ConductorLifecycleOwner = ConductorLifecycleOwner(this)
    private lateinit var viewModel: TaskCreationTalkViewModel
    /**
     * Created on the first recording and reused after that, until onDestroyView destroys it and
     * sets it back to null.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    /**
     * Latest non-empty recognized text of the current session; startListening resets it to empty,
     * so a next click after a silent session skips the suggestion request.
     */
    private var transcribedText: String = ""
    /**
     * Null until the toolbar is configured; renderToolbar does nothing before then.
     */
    private var nextMenuItem: MenuItem? = null

    private lateinit var recordButton: View
    private lateinit var howItWorksButton: View
    private lateinit var openSettingsButton: View
    private lateinit var transcriptionView: TextView
    private lateinit var hintView: TextView
    private lateinit var characterCountView: TextView
    private lateinit var messageView: TextView
    private lateinit var overlayView: View
    private lateinit var overlayTextView: TextView

    override val lifecycle: Lifecycle
        get() = controllerLifecycleOwner.lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val activity = activity as TaskCreationActivity
        // The activity's component injects this controller and supplies the factory; both view
        // models come from the activity's store, so they outlive this controller's view.
        val component = TaskCreationActivity.acquireFrom(activity)
        component.inject(this)
        viewModel = ViewModelProvider(activity, component.viewModelFactory())
            .get(TaskCreationTalkViewModel::class.java)

        val view = inflater.inflate(R.layout.task_creation_talk_layout, container, false)
        // The non-null assertions make a layout that lacks any of these ids fail here at
        // inflation, not later in render.
        recordButton = view.findViewById<View>(R.id.talkRecordButton)!!
        howItWorksButton = view.findViewById<View>(R.id.talkHowItWorks)!!
        openSettingsButton = view.findViewById<View>(R.id.talkOpenSettings)!!
        transcriptionView = view.findViewById<TextView>(R.id.talkTranscription)!!
        hintView = view.findViewById<TextView>(R.id.talkHint)!!
        characterCountView = view.findViewById<TextView>(R.id.talkCharacterCount)!!
        messageView = view.findViewById<TextView>(R.id.talkMessage)!!
        overlayView = view.findViewById<View>(R.id.talkProcessingOverlay)!!
        overlayTextView = view.findViewById<TextView>(R.id.talkProcessingText)!!

        // Each button gets its own listener, built with this controller and a different integer.
        recordButton.setOnClickListener(TaskCreationTalkClickListener(this, 0))
        howItWorksButton.setOnClickListener(TaskCreationTalkClickListener(this, 1))
        openSettingsButton.setOnClickListener(TaskCreationTalkClickListener(this, 2))

        val taskCreationViewModel = ViewModelProvider(activity, component.viewModelFactory())
            .get(TaskCreationViewModel::class.java)
        // The talk view model learns from the shared TaskCreationViewModel whether the flow is
        // adding another task.
        viewModel.init(taskCreationViewModel.shouldAddAnother)
        viewModel.stateUpdates.observe(controllerLifecycleOwner) { render(it) }
        viewModel.errorEvents.observe(controllerLifecycleOwner) { text ->
            messageView.text = text.forDisplay(view.context)
        }
        // Only an explicit true moves on; false or null events are ignored.
        viewModel.successEvents.observe(controllerLifecycleOwner) { success ->
            if (success == true) {
                activity.onRequestNextClick()
            }
        }
        viewModel.subscribeToNetworkUpdates()
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Checked on every attach, so a permission granted in system settings while the page was
        // away takes effect when the user returns.
        checkAudioPermission()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Only stops the current session; the recognizer itself is kept until onDestroyView.
        stopListening()
    }

    override fun onDestroyView(view: View) {
        // View model work stops before the recognizer is released, and clearing the reference
        // makes a later view create a new recognizer.
        viewModel.stopOngoingOperations()
        speechRecognizer?.destroy()
        speechRecognizer = null
        super.onDestroyView(view)
    }

    override fun onConfigureToolbar(toolbar: Toolbar) {
        nextMenuItem = toolbar.menu.findItem(R.id.commitAction)
        nextMenuItem?.actionView?.setOnClickListener(TaskCreationTalkClickListener(this, 3))
        // The toolbar can be configured after the first state was drawn, so the current state is
        // applied again to the new menu item.
        viewModel.stateUpdates.value?.let { renderToolbar(it.toolbarState) }
    }

    override fun setControllerVisibilityInViewPager(value: Boolean) {
        super.setControllerVisibilityInViewPager(value)
        if (!value) {
            stopListening()
        }
    }

    override fun shouldClearToolbarOnAttach(): Boolean = false

    // ===== STATE ====================================================================================================

    private fun render(state: TaskCreationTalkUiState) {
        // A state can arrive while no view is attached; returning then avoids touching the view
        // fields.
        val context = view?.context ?: return
        overlayView.visibility = if (state.overlayState.isVisible) View.VISIBLE else View.GONE
        overlayTextView.text = state.overlayState.loadingMessage?.forDisplay(context)
        renderToolbar(state.toolbarState)
        // The activated flag gives the button its recording look, and isRecording reads the same
        // flag to choose between start and stop.
        recordButton.isActivated = state.recordButtonState.isVisible
        recordButton.isEnabled = state.recordButtonState.isEnabled
        // The settings button and hint are cleared first, and only the matching branch below sets
        // them again.
        openSettingsButton.visibility = View.GONE
        hintView.text = null
        when (val transcription = state.transcriptionState) {
            is TaskCreationTalkUiState.TranscriptionState.Transcribed -> {
                transcriptionView.text = transcription.transcribedText?.forDisplay(context)
                hintView.text = transcription.hintText?.forDisplay(context)
                // Shows the current count against the limit, for example 42 characters next to
                // TRANSCRIPTION_LIMIT through the format string.
                characterCountView.text = context.getString(
                    R.string.create_task_character_count,
                    transcription.characterCount,
                    TaskCreationTalkViewModel.TRANSCRIPTION_LIMIT
                )
                messageView.text = null
            }
            TaskCreationTalkUiState.TranscriptionState.PermissionRequired -> {
                transcriptionView.text = null
                characterCountView.text = null
                messageView.setText(R.string.create_task_microphone_permission_required)
                openSettingsButton.visibility = View.VISIBLE
            }
            TaskCreationTalkUiState.TranscriptionState.NetworkRequired -> {
                transcriptionView.text = null
                characterCountView.text = null
                messageView.setText(R.string.create_task_network_required)
            }
            else -> {
                transcriptionView.text = null
                characterCountView.text = null
                messageView.setText(
                    if (state.isFirst) R.string.create_task_talk_prompt else R.string.create_task_network_required
                )
            }
        }
    }

    private fun renderToolbar(toolbarState: TaskCreationTalkUiState.ToolbarState) {
        nextMenuItem?.run {
            isVisible = toolbarState.isVisible
            isEnabled = toolbarState.isEnabled
        }
    }

    // ===== RECORDING ====================================================================================================

    private fun checkAudioPermission() {
        // The hosting activity must implement PermissionsActivity, or this cast throws.
        val permissionsActivity = activity as AndroidPermissions.PermissionsActivity
        if (permissionsActivity.hasAudioRecordingPermission()) {
            viewModel.onAudioPermissionsAllowed()
        } else {
            // The required state is set before the request, so the prompt and settings button are
            // shown while the system dialog is up; the answer arrives in onPermissionResult.
            viewModel.onAudioPermissionsRequired()
            permissionsActivity.requestAudioRecordingPermission(this)
        }
    }

    private fun startListening() {
        val context = applicationContext ?: return
        // Without a recognition service the session fails with ERROR_CLIENT by the same path as
        // recognizer errors, and the text kept so far goes with it.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            viewModel.onTranscriptionError(SpeechRecognizer.ERROR_CLIENT, transcribedText)
            return
        }
        val recognizer = speechRecognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also {
            it.setRecognitionListener(this)
            speechRecognizer = it
        }
        // Cleared before starting, so text from an earlier session is not shown again or sent for
        // suggestions.
        transcribedText = ""
        // Free-form model in the app's language, with partial results so the text updates while
        // the user speaks.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, LocaleUtil.getLanguageCode())
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        recognizer.startListening(intent)
        viewModel.onTranscribeStarted()
    }

    private fun stopListening() {
        // Asks the recognizer to finish, after which the final text arrives in onResults; does
        // nothing if no recognizer was created yet.
        speechRecognizer?.stopListening()
    }

    private fun isRecording(): Boolean =
        viewModel.stateUpdates.value?.recordButtonState?.isVisible == true

    /**
     * Takes the first, top-ranked hypothesis and cuts it to TRANSCRIPTION_LIMIT characters, so a
     * result 120 characters over the limit loses its last 120.
     */
    private fun textFrom(results: Bundle?): String? =
        results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
            ?.take(TaskCreationTalkViewModel.TRANSCRIPTION_LIMIT)

    override fun onReadyForSpeech(params: Bundle?) {}

    override fun onBeginningOfSpeech() {}

    override fun onRmsChanged(rmsdB: Float) {}

    override fun onBufferReceived(buffer: ByteArray?) {}

    override fun onEndOfSpeech() {}

    override fun onError(error: Int) {
        // Errors pass on the text gathered so far, so partial transcription is not lost.
        viewModel.onTranscriptionError(error, transcribedText)
    }

    override fun onPartialResults(partialResults: Bundle?) {
        val text = textFrom(partialResults) ?: return
        // Empty or missing partials are ignored, so a blank early update does not wipe text
        // already shown.
        if (text.isNotEmpty()) {
            transcribedText = text
            viewModel.onNewTranscribedText(text)
        }
    }

    override fun onResults(results: Bundle?) {
        // A final result replaces the partial text only when present; otherwise the last partial
        // stands, and only when both are empty is ERROR_NO_MATCH reported.
        textFrom(results)?.let { transcribedText = it }
        if (transcribedText.isEmpty()) {
            viewModel.onTranscriptionError(SpeechRecognizer.ERROR_NO_MATCH, transcribedText)
            return
        }
        // Order: show the final text, leave the recording state, then request suggestions for the
        // same text.
        viewModel.onNewTranscribedText(transcribedText)
        viewModel.onTranscribeStopped()
        viewModel.getSuggestedTaskProperties(transcribedText)
    }

    override fun onEvent(eventType: Int, params: Bundle?) {}

    // ===== PERMISSIONS CALLBACKS ====================================================================================================

    override fun onPermissionResult(requestedPermissionResultIdentifier: String?, wasSuccessful: Boolean) {
        if (wasSuccessful) {
            viewModel.onAudioPermissionsAllowed()
        } else {
            viewModel.onAudioPermissionsRequired()
        }
    }

    override fun onMultiplePermissionsResult(permissions: Array<out String>?, results: BooleanArray?) {}

    companion object {
        @JvmStatic
        fun onRecordClick(controller: TaskCreationTalkController, view: View) {
            // Start or stop follows the rendered record-button state, not the recognizer.
            if (controller.isRecording()) {
                controller.stopListening()
            } else {
                controller.startListening()
            }
        }

        @JvmStatic
        fun onHowItWorksClick(controller: TaskCreationTalkController, view: View) {
            val activity = controller.activity as TaskCreationActivity
            TaskCreationTalkInfoBottomSheetFragment()
                .show(activity.supportFragmentManager, TaskCreationTalkInfoBottomSheetFragment::class.java.simpleName)
        }

        @JvmStatic
        fun onOpenSettingsClick(controller: TaskCreationTalkController, view: View) {
            val context = view.context
            // Opens the system details page for this app's package, where the microphone
            // permission can be granted.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
            controller.startActivity(intent)
        }

        @JvmStatic
        fun onToolbarNextClick(controller: TaskCreationTalkController, view: View) {
            // With no text the activity moves on at once; otherwise suggestions are requested, and
            // a later success event moves on through the observer set in onCreateView.
            controller.stopListening()
            val text = controller.transcribedText
            if (text.isEmpty()) {
                (controller.activity as TaskCreationActivity).onRequestNextClick()
            } else {
                controller.viewModel.onTranscribeStopped()
                controller.viewModel.getSuggestedTaskProperties(text)
            }
        }
    }
}
