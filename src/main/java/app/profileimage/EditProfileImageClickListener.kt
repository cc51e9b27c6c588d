/*
 * Click handler for the profile image editor; the clickId fixed at construction picks the action.
 * Code 0 captures a photo, 1 opens the gallery, 2 asks to confirm a reset, 3 switches camera
 * facing, and 4 renders the current preview and sends it off for processing. Any other code closes
 * the activity.
 */
package app.profileimage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.paging.MappingFunction
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.profileImage.EditProfileImageActivity
import app.emitters.EmitterDispatcher
import io.reactivex.rxjava3.core.Observable

class EditProfileImageClickListener(val activity: EditProfileImageActivity, val clickId: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (clickId) {
            0 -> {
                activity.layout.cameraView.capture(activity.stateController.captureState)
            }
            1 -> {
                activity.layout.cameraView.fireGalleryIntent(false)
            }
            2 -> {
                val builder = AlertDialog.Builder(
                    ContextThemeWrapper(
                        activity,
                        R.style.DialogStyle
                    )
                )
                // The Cancel button has no listener, so it only dismisses the dialog. Confirm
                // hands the reset to ProfileImageDialogClickListener with mode 0.
                builder
                    .setTitle(R.string.PROFILE_IMAGE_RESET)
                    .setMessage(R.string.CONFIRM_RESET_PROFILE_IMAGE_MSG)
                    .setNegativeButton(
                        R.string.CANCEL,
                        null
                    )
                    .setPositiveButton(R.string.CONFIRM, ProfileImageDialogClickListener(activity, 0))
                builder.show()
            }
            3 -> {
                activity.layout.cameraView.toggleCameraFacing()
            }
            4 -> {
                // The state moves to stabilization before rendering begins.
                activity.stateController.transitionTo(activity.stateController.stabilizationState)
                // The bitmap takes the view's current size. If the view has not been laid out, its
                // width or height is zero, and createBitmap throws.
                val bitmap: Bitmap = Bitmap.createBitmap(
                    activity.layout.profileImageView.getWidth(),
                    activity.layout.profileImageView.getHeight(),
                    Bitmap.Config.ARGB_8888
                )
                // Areas the view leaves transparent come out white in the saved image.
                bitmap.eraseColor(Color.WHITE)
                // The saved image is exactly what the view currently draws, scaled to the view's
                // size.
                activity.layout.profileImageView.draw(Canvas(bitmap))
                // EmitterDispatcher emits from the rendered bitmap, and MappingFunction maps each
                // item to a further Observable. Success goes to ProfileImageResultConsumer mode 1
                // and errors to mode 0. The subscription is kept in the activity's disposables.
                activity.disposables.add(
                    Observable.create<Any>(
                        EmitterDispatcher(
                            23,
                            activity,
                            bitmap
                        )
                    )
                        .flatMap(MappingFunction(activity, 6) as io.reactivex.rxjava3.functions.Function<Any, Observable<Any>>)
                        .subscribe(
                            ProfileImageResultConsumer(
                                activity,
                                1
                            ),
                            ProfileImageResultConsumer(
                                activity,
                                0
                            )
                        )
                )
            }
            else -> {
                activity.finish()
            }
        }
    }
}
