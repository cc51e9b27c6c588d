/*
 * Callbacks an activity implements; finishProcessing passes true when the destination is not
 * ASSETS.
 */
package com.obmevia.sightplanmobile.assets.creation.photo_scan

import app.navigation2.CaptureNavigationOrigin

interface PhotoProcessingFinalizedListener {
    fun onProcessingFinished(isExternalDestination: Boolean)

    fun onDestinationSelected(destination: CaptureNavigationOrigin)
}
