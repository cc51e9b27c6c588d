/*
 * Callback contract notified once audio recording permission has been granted.
 */
package com.obmevia.sightplanmobile.sharedui.camera.enhanced.state.audio

interface AudioStateListener {

    /**
     * Audio permissions granted
     */
    fun onAudioRecordPermissionGranted()
}
