package com.obmevia.sightplanmobile.sharedui.camera.enhanced.state.camera

import app.camera.CameraState

/**
 * Callback handed each CameraState through onNewState.
 */
interface CameraStateListener {
    fun onNewState(state: CameraState)
}
