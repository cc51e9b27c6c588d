/*
 * Dispatches on kind to one of several deferred callbacks, casting target to the type that kind
 * expects and passing flag on. Kinds 0 and 1 run a scan request from the photo screen and send a
 * found location to the duplicate check. Kind 2 resumes or fails a location stream after a
 * permission result, and kind 5 resets the package list headers. Kinds 3 and 6 hand flag to camera
 * control or to a connectivity observer. A kind with no branch does nothing.
 */
package app.asset

import androidx.camera.camera2.interop.Camera2CameraControl
import app.bindings.CreateDetailsFragmentAction
import app.map.LocationObservableDisposable
import app.map.MapUpdateException
import app.packages2.PackageListFragment
import app.scan.AssetScanNotFound
import app.scan.LocationFound
import com.couchbase.lite.internal.replicator.NetworkConnectivityManager
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity
import timber.log.Timber

/**
 * Runs one of several deferred callbacks, selected by [kind], with [target] and [flag].
 */
internal class DeferredAction(
    private val kind: Int,
    private val target: Any,
    private val flag: Boolean
) : Runnable {
    override fun run() {
        // A target of the wrong type makes the cast throw, so each kind must be built with its
        // matching target.
        when (kind) {
            0 -> {
                val act = target as CreateAssetActivity
                when (val result = act.getPhotoScanFragment().createScanRequest()) {
                    is LocationFound -> act.onDuplicateCheckResult(result)
                    is AssetScanNotFound -> {
                        val action = CreateDetailsFragmentAction()
                        // Here flag decides whether the details screen opens with the description
                        // field focused.
                        action.arguments.put("openWithDescriptionFocus", flag)
                        act.navController.navigate(action)
                    }
                }
            }

            1 -> {
                val act = target as EditAssetActivity
                // For an edit, a not-found result does not navigate; it only enables or disables
                // submit according to flag.
                when (val result = act.photoScanFragment.createScanRequest()) {
                    is LocationFound -> act.onDuplicateCheckResult(result)
                    is AssetScanNotFound -> act.setSubmitEnabled(flag)
                }
            }

            2 -> {
                val disposable = target as LocationObservableDisposable
                when {
                    // A disposed stream gets neither location updates nor an error.
                    disposable.disposed -> Timber.d("Disposed before permission result; dropping")
                    flag -> disposable.startLocationUpdates()
                    else -> disposable.observer.onError(MapUpdateException())
                }
            }

            3 -> Camera2CameraControl.a((target as Camera2CameraControl), flag)
            // Kind 4 (media3's AudioRendererEventListener.EventDispatcher lambda) and kinds 7 and up
            // (TaskCreationDetailsRootController's private create/bottom button toggles) were
            // library and feature private code; nothing here builds them.

            5 -> {
                val fragment = target as PackageListFragment
                fragment.updateToolbar(false)
                // The header caches are cleared and the decorations redrawn only when flag is set
                // and the view is still attached.
                if (flag && fragment.isViewAttached()) {
                    val decoration = fragment.decoration
                    decoration.headerProvider.headerViews.clear()
                    decoration.headerRects.clear()
                    fragment.recyclerView.invalidateItemDecorations()
                }
            }

            6 -> ((target as NetworkConnectivityManager.Observer).onConnectivityChanged(flag))
        }
    }
}
