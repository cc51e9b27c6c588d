/*
 * Turns a location engine into an Observable where each subscriber gets its own
 * LocationObservableDisposable. That disposable starts updates at once when location permission is
 * held, or is passed to the permission request to wait for the result.
 */
package app.map

import android.content.Context
import com.mapbox.android.core.location.LocationEngine
import com.obmevia.sightplanlib.util.AndroidPermissions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import timber.log.Timber

class LocationObservable(private val context: Context, private val locationEngine: LocationEngine): Observable<Any>() {
    
    override fun subscribeActual(observer:Observer<in Any>) {
        val disposable = LocationObservableDisposable(observer, context, locationEngine)
        // onSubscribe comes before the context check, so when that check fails the observer still
        // holds a disposable but never gets an item, error or completion.
        observer.onSubscribe(disposable)
        if (context !is AndroidPermissions.PermissionsActivity) {
            Timber.e("Incorrect context for LocationDisposable")
            return
        }
        val permissionsHandler = context as AndroidPermissions.PermissionsActivity
        if (permissionsHandler.hasLocationPermission()) {
            disposable.startLocationUpdates()
        } else {
            permissionsHandler.requestLocationPermission(disposable)
            // Handled by the disposable
        }
    }
}
