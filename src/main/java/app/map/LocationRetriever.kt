/*
 * Fetches a single current device location from the fused location provider and hands it to
 * `NoAssetFoundFragment.saveLocation`. `SPLongLat.NOT_SET` is sent instead when location services
 * are off, the task fails or is cancelled, or no fix is returned. A granted permission result
 * starts the request, and a denied one reports nothing. The instance observes the given lifecycle
 * from construction and cancels a pending request on `ON_DESTROY`.
 */
package app.map

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnSuccessListener
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundFragment

class LocationRetriever(
    permissionsActivity: AndroidPermissions.PermissionsActivity,
    private val listener: NoAssetFoundFragment,
    lifecycle: Lifecycle
): AndroidPermissions.PermissionsReceiver, OnSuccessListener<Location>, LifecycleObserver {

    private val activity = permissionsActivity
    private val locationClient: FusedLocationProviderClient =
        LocationServices
            .getFusedLocationProviderClient(permissionsActivity.permissionActivity())

    /**
     * One token source serves every request from this instance, so cancelling it on destroy
     * reaches any request still pending.
     */
    private val cancellationSource = CancellationTokenSource()

    init {
        // Registering in `init` ties cancellation to the owner's lifecycle without the caller
        // having to do it.
        lifecycle.addObserver(this)
    }

    /**
     * Callers must already hold location permission. `onPermissionResult` only calls this after a
     * grant.
     */
    @SuppressLint("MissingPermission")
    fun requestCurrentLocation() {
        val locationManager =
            AppAccess.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With location services off there is no fix to wait for, so `NOT_SET` is reported at
        // once.
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            listener.saveLocation(SPLongLat.NOT_SET)
            return
        }

        // Asks for one high-accuracy fix. Success, failure and cancellation each end in exactly
        // one `saveLocation` call.
        locationClient.getCurrentLocation(
            LocationRequest.PRIORITY_HIGH_ACCURACY,
            cancellationSource.token
        )
            .addOnSuccessListener(this)
            .addOnFailureListener { listener.saveLocation(SPLongLat.NOT_SET) }
            .addOnCanceledListener { listener.saveLocation(SPLongLat.NOT_SET) }
    }

    // ===== PERMISSIONS CALLBACKS ====================================================================================================

    override fun onPermissionResult(permission: String?, granted: Boolean) {
        // A denial is ignored, so the listener receives nothing in that case.
        if (granted) {
            requestCurrentLocation()
        }
    }

    // ===== LOCATION CALLBACKS =======================================================================================================

    override fun onSuccess(location: Location?) {
        // The provider can deliver a null location when no fix is available. This maps to
        // `NOT_SET`.
        if (location != null) {
            // `SPLongLat` takes longitude first, then latitude.
            listener.saveLocation(SPLongLat( location.longitude, location.latitude))
        } else {
            listener.saveLocation(SPLongLat.NOT_SET)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stopOngoingLocationRetrieval() {
        // Cancelling makes a still-running task complete as cancelled, which reaches the canceled
        // listener in `requestCurrentLocation`.
        cancellationSource.cancel()
    }
}
