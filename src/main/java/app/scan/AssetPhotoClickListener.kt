/*
 * Handles taps on the photo screen's controls for an AssetPhotoFragment, and the action code fixed
 * for each listener decides what a tap does. PHOTO makes the fragment's camera view capture with
 * the fragment's current captureState. GALLERY asks the camera view to fire its gallery intent
 * with false. Every other code opens a privacy dialog.
 */
package app.scan

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.attachment.video.DialogClickListener
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoFragment
import timber.log.Timber

class AssetPhotoClickListener(private val fragment: AssetPhotoFragment, private val action: Int) : View.OnClickListener {
    @SuppressLint("RestrictedApi")
    override fun onClick(view: View?) {
        when (action) {
            PHOTO -> {
                Timber.e("Debug - Photo clicked")
                fragment.cameraViewBinding.cameraView.capture(fragment.cameraStateController.captureState)
            }
            GALLERY -> fragment.cameraViewBinding.cameraView.fireGalleryIntent(false)
            else -> {
                val wrapper = ContextThemeWrapper(fragment.requireActivity(), R.style.Theme_AppCompat_Light_Dialog)
                // Cancel has a null listener, so it only closes the dialog; Done passes the
                // fragment and kind 4 to DialogClickListener.
                AlertDialog.Builder(wrapper).setTitle(R.string.privacy)
                        .setMessage(R.string.privacy_desc)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.done, DialogClickListener(fragment, 4))
                        .show()
            }
        }
    }

    companion object {
        const val PHOTO = 0
        const val GALLERY = 1
    }
}
