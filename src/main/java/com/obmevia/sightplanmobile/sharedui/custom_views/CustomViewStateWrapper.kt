package com.obmevia.sightplanmobile.sharedui.custom_views

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Custom view state wrapper
 */
@Parcelize
data class CustomViewStateWrapper(
    val state: CustomViewState?
) : Parcelable
