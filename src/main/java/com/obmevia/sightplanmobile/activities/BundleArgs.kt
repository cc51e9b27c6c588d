/*
 * Parcelable holder for one location id, carried in a Bundle between screens.
 */
package com.obmevia.sightplanmobile.activities

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BundleArgs (
    val locationId: String
) : Parcelable
