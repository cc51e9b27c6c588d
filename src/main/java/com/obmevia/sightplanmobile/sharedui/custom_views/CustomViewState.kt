package com.obmevia.sightplanmobile.sharedui.custom_views

import android.os.Parcelable

/**
 * Interface to handle the state of our custom views
 */
interface CustomViewState: Parcelable {
}
