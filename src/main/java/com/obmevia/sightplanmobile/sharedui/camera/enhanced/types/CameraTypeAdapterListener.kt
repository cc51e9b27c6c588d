package com.obmevia.sightplanmobile.sharedui.camera.enhanced.types

/**
 * Marker interface with no members, so implementers define nothing.
 */
interface CameraTypeAdapterListener
