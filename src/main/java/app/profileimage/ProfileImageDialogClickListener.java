/*
 * Handles a dialog button click for EditProfileImageActivity, with consumerCase fixed at
 * construction choosing the action. Case 0 clears the capture image file, restores the edit title
 * on the action bar and moves the camera state machine to its focus state. Any other value deletes
 * the profile image and finishes the activity.
 */
package app.profileimage;

import android.content.DialogInterface;

import androidx.appcompat.app.ActionBar;

import app.camera.CameraStateMachine;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.activities.profileImage.EditProfileImageActivity;

public final class ProfileImageDialogClickListener implements DialogInterface.OnClickListener {

    public ProfileImageDialogClickListener(EditProfileImageActivity context, int consumerCase) {
        this.context = context;
        this.consumerCase = consumerCase;
    }

    public final EditProfileImageActivity context;

    public final int consumerCase;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (consumerCase) {
            case 0: {
                context.setCaptureImageFile(null);
                // getSupportActionBar can return null when the activity has no action bar, so the
                // title is only set when one exists.
                ActionBar actionBar = context.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(
                            context.getString(R.string.Edit_Profile_Page_Profile_Image_Edit_Title));
                }
                CameraStateMachine cameraStateMachine = context.getStateController();
                cameraStateMachine.transitionTo(cameraStateMachine.getFocusState());
                break;
            }
            default:
                context.deleteProfileImageAndFinish();

        }
    }
}
