package app.camera

import app.databinding.CameraBinding

/**
 * Base class for the states of the camera view. Each state changes the visibility of the
 * views in [binding] when it is entered or left.
 */

abstract class CameraState(@JvmField val binding: CameraBinding) {
    /**
     * Written by CameraStateMachine.setControlsVisible for some states. The base class never reads
     * it.
     */
    @JvmField
    var visible: Boolean = false

    /**
     * Returns -1 unless a subclass overrides it.
     */
    open fun getLayoutId(): Int {
        return -1
    }

    /**
     * A change in visibility. Hides the flash button.
     */
    open fun onVisibilityChanged(isVisible: Boolean) {
        // The flash button is hidden whether isVisible is true or false. An override that skips
        // super loses this.
        binding.flashButton.hide()
    }

    /**
     * Indicate to the state machine that we have moved into current state
     */
    open fun onEnter() {
        // to be overloaded
    }

    /**
     * Indicate to the state machine that we are moving out of current state
     */
    open fun onExit() {
        // to be overloaded
    }
}
