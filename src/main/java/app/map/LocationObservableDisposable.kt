/*
 * Bridges one location engine subscription to an RxJava observer, acting as its Disposable, its
 * permission receiver and its engine callback at once. startLocationUpdates registers for updates
 * and asks for the last fix, and both results reach onSuccess. onSuccess emits a LocationSuccess
 * or, when no location is present, a DefaultTaskListObservable. The volatile disposed flag is
 * checked on entry so nothing starts or is emitted after dispose.
 */
package app.map

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.asset.DeferredAction
import com.mapbox.android.core.location.LocationEngine
import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngineRequest
import com.mapbox.android.core.location.LocationEngineResult
import com.obmevia.sightplanlib.util.AndroidPermissions
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

class LocationObservableDisposable(val observer: Observer<in Any>, private val context: Context, private val locationEngine: LocationEngine)
    : Disposable, AndroidPermissions.PermissionsReceiver, LocationEngineCallback<LocationEngineResult> {
    
    
    @Volatile
    var disposed = false
    private val mainHandler = Handler(Looper.getMainLooper())
    
    fun startLocationUpdates() {
        if (disposed) {
            Timber.w("Connected after disposal of observable, dropping location requests")
            return
        }
        // Updates come every 1000 ms at high accuracy, only after at least 1 meter of movement,
        // and are batched for at most 5000 ms.
        val request: LocationEngineRequest = LocationEngineRequest.Builder(1000)
            .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
            .setDisplacement(1f)
            .setMaxWaitTime(5000).build()
        
        // Updates arrive on the context's main looper, and getLastLocation feeds the same
        // onSuccess, so a cached fix may be emitted before the first live update.
        locationEngine.requestLocationUpdates(request, this, context.mainLooper)
        locationEngine.getLastLocation(this)
    }
    
    
    override fun dispose() {
        disposed = true
        locationEngine.removeLocationUpdates(this)
    }
    
    override fun isDisposed(): Boolean {
        return disposed
    }
    
    
    /**
     * Failures are only logged; the observer gets no error and the stream stays open.
     */
    override fun onFailure(exception: Exception) {
        Timber.v(exception, "GPSLocationObservable failed to get location update")
    }
    
    override fun onPermissionResult(permission: String, granted: Boolean) {
        if (disposed) Timber.d("Disposed before permission result; dropping") else {
            // The grant result is posted to the main thread inside a DeferredAction rather than
            // handled within this callback.
            mainHandler.post(DeferredAction(2, this, granted))
        }
    }
    
    override fun onSuccess(locationEngineResult: LocationEngineResult?) {
        if (disposed) // Someone disposed of this observable!
            return
        var resLocation = locationEngineResult?.getLastLocation()
        if (resLocation != null) {
            observer.onNext(LocationSuccess(resLocation))
        } else {
            observer.onNext(DefaultTaskListObservable())
        }
    }
}
