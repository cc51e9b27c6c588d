package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.Tasks
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class RetrieveCurrentGeoLocationUseCaseImpl @Inject constructor(
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val locationManager: LocationManager
) : RetrieveCurrentGeoLocationUseCase {

    override fun invoke(): Single<RetrieveCurrentGeoLocationUseCase.ResponseValues> =
        Single.fromCallable { fetchCurrentLocation(this) }

    /**
     * Blocks the calling (background) thread until the fused client answers. With location
     * services off, without permission or on failure, the position is NOT_SET.
     */
    @SuppressLint("MissingPermission")
    private fun currentLocation(): SPLongLat {
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            return SPLongLat.NOT_SET
        }
        return try {
            val location: Location? = Tasks.await(
                fusedLocationProviderClient.getCurrentLocation(
                    LocationRequest.PRIORITY_HIGH_ACCURACY,
                    null
                ),
                TIMEOUT_SECONDS,
                TimeUnit.SECONDS
            )
            if (location == null) SPLongLat.NOT_SET else SPLongLat(location.longitude, location.latitude)
        } catch (e: Exception) {
            Timber.e(e, "Could not retrieve the current location")
            SPLongLat.NOT_SET
        }
    }

    companion object {
        private const val TIMEOUT_SECONDS = 10L

        @JvmStatic
        fun fetchCurrentLocation(
            useCase: RetrieveCurrentGeoLocationUseCaseImpl
        ): RetrieveCurrentGeoLocationUseCase.ResponseValues =
            RetrieveCurrentGeoLocationUseCase.ResponseValues(useCase.currentLocation())
    }
}
