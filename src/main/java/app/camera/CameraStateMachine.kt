package app.camera

import app.databinding.CameraBinding
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.state.camera.CameraStateController

/**
 * Holds one long-lived instance per state. Only preview states are created anew, in showPreview.
 */
class CameraStateMachine(
    val binding: CameraBinding,
    val listener: CameraStateController.CameraStateListener
) {
    val idleState = CameraInitialState(binding)
    /**
     * Several CameraProfileState instances differ only in the integer they are given.
     */
    val flashState = CameraProfileState(binding, 0)
    val captureState = CameraCaptureState(binding)
    val videoState = CameraCapturingState(binding)
    val timerState = CameraProcessingState(binding)
    val readyState = CameraFlirState(binding)
    val focusState = CameraProfileState(binding, 1)
    val zoomState = CameraProfileState(binding, 2)
    val exposureState = CameraProfilePreviewState(binding)
    val stabilizationState = CameraProfileState(binding, 3)
    /**
     * Starts in idleState. The init block enters it without calling onExit and without notifying
     * the listener.
     */
    var currentState: CameraState = idleState

    /**
     * Initialize state machine to Idle state
     */
    init {
        currentState.onEnter()
    }

    /**
     * Returns true if the current state is the capture state or a [CameraFlirState]
     */
    fun isPreviewing(): Boolean {
        // The capture state is matched by identity, but any CameraFlirState instance counts, not
        // just readyState.
        return (currentState == captureState || currentState is CameraFlirState)
    }

    /**
     * Sets the visibility flag of the capture, idle and focus states and passes the change
     * on to the current state
     */
    fun setControlsVisible(visible: Boolean) {
        // Only these three states receive the flag. Every other state keeps its last value, and
        // only the current state is told of the change.
        captureState.visible = visible
        idleState.visible = visible
        focusState.visible = visible
        currentState.onVisibilityChanged(visible)
    }

    /**
     * Switches to a new preview state built from [previewStateData]
     */
    fun showPreview(previewStateData: PreviewStateData) {
        // A new PreviewState is built on every call, and the states do not override equals.
        // Because of this, the equality check in transitionTo never skips a preview, even when the
        // data is equal.
        transitionTo(PreviewState(binding, previewStateData))
    }

    /**
     * Transitions from and leaves current state, then entering new state
     */
    fun transitionTo(cameraState: CameraState) {
        // == falls back to identity here, so only re-entering the very same instance is ignored.
        if (currentState == cameraState) return
        // The old state exits before the new one enters. This lets the new onEnter override views
        // the old onExit hid, such as modePanel.
        currentState.onExit()
        cameraState.onEnter()
        // Entering a CameraProcessingState is never reported to the listener.
        if (cameraState !is CameraProcessingState) {
            listener.onNewState(cameraState)
        }
        // currentState is updated after the listener call. During onNewState it still refers to
        // the old state.
        currentState = cameraState
    }
}
