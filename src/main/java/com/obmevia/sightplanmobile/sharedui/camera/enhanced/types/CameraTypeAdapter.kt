package com.obmevia.sightplanmobile.sharedui.camera.enhanced.types

/**
 * The choice of camera types; its host implements CameraTypeAdapterListener.
 */
object CameraTypeAdapter {
    /**
     * Marker interface with no members, so implementers define nothing.
     */
    interface CameraTypeAdapterListener
}
