package com.obmevia.sightplanmobile.sharedui.camera.enhanced.state.camera

import app.camera.CameraState

/**
 * Camera states; the state machine reports each new state to its CameraStateListener.
 */
object CameraStateController {
    /**
     * Callback handed each CameraState through onNewState.
     */
    interface CameraStateListener {
        fun onNewState(state: CameraState)
    }
}
