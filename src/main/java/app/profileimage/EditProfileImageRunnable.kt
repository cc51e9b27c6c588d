/*
 * Runs one of two actions on the profile image activity, chosen by mode. Mode 0 loads the saved
 * image file into the preview, sets the screen title and moves to the exposure state. Any other
 * mode shows an error dialog saying camera permission was revoked.
 */
package app.profileimage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.camera.CameraProfilePreviewState as ExposureState
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.profileImage.EditProfileImageActivity

class EditProfileImageRunnable(val activity: EditProfileImageActivity, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val exposureState: ExposureState = activity.stateController.exposureState
                // decodeFile returns null if the file cannot be decoded, and the preview is then
                // cleared.
                val bitmap: Bitmap = BitmapFactory.decodeFile(activity.imageFile.absolutePath)
                activity.layout.profileImageView.setImageBitmap(bitmap)
                val supportActionBar: ActionBar? = activity.supportActionBar
                if (supportActionBar != null) {
                    supportActionBar.setTitle(activity.getString(R.string.TASK_PROFILE_IMAGE))
                }
                activity.stateController.transitionTo(exposureState)
            }

            else -> {
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(ContextThemeWrapper(activity, R.style.DialogStyle))
                builder.setTitle(activity.getString(R.string.APP_ERROR)).setMessage(activity.getString(R.string.CAMERA_PERMISSION_REVOKED))
                builder.show()
            }
        }
    }
}
