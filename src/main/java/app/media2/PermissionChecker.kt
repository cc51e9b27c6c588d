/*
 * Checks and requests the camera, fine location and audio permissions through the activity
 * returned by a PermissionsActivity, and shows themed dialogs for a denied request or a rationale.
 * The PermissionsActivity is held weakly, so every method dereferences it with !! and throws
 * NullPointerException once it has been collected. Requests return immediately, and the grant
 * result reaches that activity's permission callback under a fixed request code: 3 for camera, 4
 * for location, 1 for audio.
 */
package app.media2

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obmevia.sightplanlib.R
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import java.lang.ref.WeakReference

class PermissionChecker(activity: PermissionsActivity) {
    /**
     * Does not keep the PermissionsActivity alive; get() returns null once it has been collected.
     */
    val activityRef = WeakReference(activity)

    /**
     * True only if the permission is granted at the moment of the call, checked against the
     * context returned by permissionActivity().
     */
    fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(activityRef.get()!!.permissionActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(activityRef.get()!!.permissionActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun hasAudioPermission(): Boolean =
        ContextCompat.checkSelfPermission(activityRef.get()!!.permissionActivity(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /**
     * Asynchronous; the outcome arrives later under request code 3, not as a return value.
     */
    fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
            activityRef.get()!!.permissionActivity(),
            arrayOf(android.Manifest.permission.CAMERA),
            3,
        )
    }

    fun requestLocationPermission() {
        ActivityCompat.requestPermissions(
            activityRef.get()!!.permissionActivity(),
            arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
            4,
        )
    }

    fun requestAudioPermission() {
        ActivityCompat.requestPermissions(
            activityRef.get()!!.permissionActivity(),
            arrayOf(android.Manifest.permission.RECORD_AUDIO),
            1,
        )
    }

    /**
     * The positive button gets a DialogClickHandler built with this checker and selector 1; the
     * negative button has a null listener, so pressing it only dismisses the dialog.
     */
    fun showDeniedDialog() {
        // Wrapping the context applies the CloudAlertDialog style to the dialog built from it.
        val context: Context =
            ContextThemeWrapper(activityRef.get()!!.permissionActivity(), R.style.CloudAlertDialog)
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setMessage(R.string.permission_checker_set_message)
        alertDialogBuilder.setPositiveButton(
            R.string.permission_checker,
            DialogClickHandler(this, 1),
        )
        alertDialogBuilder.setNegativeButton(R.string.permission_checker_set_negative_button, null)
        alertDialogBuilder.show()
    }

    /**
     * Same layout as the denied dialog with other strings, and selector 0 for the positive
     * button's handler.
     */
    fun showRationaleDialog() {
        val context: Context =
            ContextThemeWrapper(activityRef.get()!!.permissionActivity(), R.style.CloudAlertDialog)
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setMessage(R.string.permission_checker_set_message_2)
        alertDialogBuilder.setPositiveButton(R.string.permission_checker_set_positive_button, DialogClickHandler(this, 0))
        alertDialogBuilder.setNegativeButton(R.string.permission_checker_set_negative_button_2, null)
        alertDialogBuilder.show()
    }
}
