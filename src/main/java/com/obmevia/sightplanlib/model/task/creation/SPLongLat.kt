package com.obmevia.sightplanlib.model.task.creation

import android.os.Parcelable
import com.obmevia.sightplanlib.model.map.SPMarker
import kotlinx.parcelize.Parcelize

@Parcelize
data class SPLongLat(
    val long: Double,
    val lat: Double,
) : Parcelable {
    companion object {

        /**
         * Basic long lat object that represents that no location was captured.
         */
        val NOT_SET = SPLongLat(200.0, 100.0)

        /**
         * Converts an SPMarker object into a SPLongLat.
         *
         * @param marker SPMarker object
         * @return SPLongLat
         */
        fun fromMarker(marker: SPMarker) =
            marker.coordinates.let { SPLongLat(it[1], it[0]) }
    }
}
