/*
 * Symbol options for a task marker that carry a marker id and are parcelable through @Parcelize.
 */
package com.obmevia.sightplanlib.useCases.mapping.cartography.markers

import android.os.Parcelable
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import kotlinx.android.parcel.Parcelize

@Parcelize
open class TaskMarkerOptions(
        val markerId: String
) : SymbolOptions(), Parcelable
