/*
 * Callbacks through which the camera view reports capture, picture bytes and flash support.
 */
package com.obmevia.sightplanmobile.sharedui.camera.enhanced

interface CameraListener {
    fun onCameraOpened()
    fun onCameraCaptureStarted()
    fun onCameraClosed()
    fun onPictureTaken(jpeg: ByteArray)
    fun onFlashSupportUpdate(flashSupported: Boolean)
}
