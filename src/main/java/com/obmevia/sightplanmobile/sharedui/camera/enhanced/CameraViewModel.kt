/*
 * A ViewModel for the camera screen that holds no state or behavior.
 */
package com.obmevia.sightplanmobile.sharedui.camera.enhanced

import androidx.lifecycle.ViewModel

class CameraViewModel : ViewModel()
