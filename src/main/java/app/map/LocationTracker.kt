package app.map

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.AndroidPermissions
import timber.log.Timber

/**
 * Watches for the user location to be changed. This is used to find out where the user is
 * _now_. This is _not_ used to observe and filter items based on their location!
 */
class LocationTracker(
  val activity: AndroidPermissions.PermissionsActivity
) : LocationCallback(), AndroidPermissions.PermissionsReceiver {
  /**
   * Null before the first result and again after stopLocationUpdates.
   */
  private var lastLocation: Location? = null

  /**
   * Get the currently known user location.
   * Returns [SPLongLat.NOT_SET] while no location is known.
   */
  fun currentLongLat(): SPLongLat = lastLocation?.let { SPLongLat(it.longitude, it.latitude) } ?: SPLongLat.NOT_SET

  /**
   * Built when the tracker is constructed, so permissionActivity() must already return an activity
   * by then.
   */
  private val locationClient = LocationServices.getFusedLocationProviderClient(activity.permissionActivity())

  /**
   * Request location updates every five seconds
   */
  fun startLocationUpdates() {
    Timber.v("Starting location updates")
    val locationRequest = LocationRequest.create().apply {
      priority = LocationRequest.PRIORITY_HIGH_ACCURACY
      // Updates are requested every 5 s but may arrive as often as every 1 s when fixes are
      // available sooner.
      fastestInterval = 1000L
      interval = 5000L
    }
    // Results arrive on the main looper, so lastLocation is written on the main thread.
    locationClient.requestLocationUpdates(locationRequest, this, Looper.getMainLooper())
  }

  fun stopLocationUpdates() {
    Timber.v("Stopping location updates")
    // Clearing it makes currentLongLat() return NOT_SET until a fresh fix arrives after a restart.
    lastLocation = null
    locationClient.removeLocationUpdates(this)
  }

  // not used
  override fun onLocationAvailability(locationAvailability: LocationAvailability) { }

  override fun onLocationResult(result: LocationResult) {
    lastLocation = result.lastLocation
  }

  /**
   * A denied permission leaves updates off; nothing else reacts to it.
   */
  override fun onPermissionResult(permission: String, granted: Boolean) {
    // run when granted
    if (granted) {
      startLocationUpdates()
    }
  }

}
