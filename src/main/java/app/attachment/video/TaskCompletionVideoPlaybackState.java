/*
 * Shows the review controls for a recorded video. The capture button takes its playback look, and
 * confirm, retake and done become visible and usable, while the idle panel, helper text and footer
 * are hidden. onExit only logs.
 */
package app.attachment.video;

import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView;

import android.view.View;
import app.databinding.CameraPreviewBinding;

import com.obmevia.sightplanmobile.R;
import timber.log.Timber;

public final class TaskCompletionVideoPlaybackState extends VideoCaptureState {
    @Override
    public final int getLayoutResId() {
        // Uses the same id as the other playback-related states, so the id does not identify this
        // state on its own.
        return R.string.task_completion_video_playback_state;
    }

    @Override
    public final void onEnter() {
        Timber.v("Entering task completion video playback state.");
        CameraPreviewBinding cameraPreviewBindingImpl = (CameraPreviewBinding) this.binding;
        MediaCaptureButtonView mediaCaptureButtonView = (MediaCaptureButtonView) cameraPreviewBindingImpl.getRoot().findViewById(R.id.media_capture_button);
        mediaCaptureButtonView.initProgressDrawable();
        mediaCaptureButtonView.showPlaybackState();
        cameraPreviewBindingImpl.idlePanel.setVisibility(View.GONE);
        cameraPreviewBindingImpl.confirmButton.setVisibility(View.VISIBLE);
        cameraPreviewBindingImpl.retakeButton.setVisibility(View.VISIBLE);
        cameraPreviewBindingImpl.helperText.setVisibility(View.GONE);
        cameraPreviewBindingImpl.doneButton.setVisibility(View.VISIBLE);
        // Hiding the footer and enabling both buttons are the only differences from the playback
        // processing state.
        cameraPreviewBindingImpl.footerText.setVisibility(View.GONE);
        // Enabling is set explicitly because the processing states leave these buttons disabled,
        // and the flag stays on the view across states.
        cameraPreviewBindingImpl.confirmButton.setEnabled(true);
        cameraPreviewBindingImpl.retakeButton.setEnabled(true);
    }

    @Override
    public final void onExit() {
        Timber.v("Leaving task completion video playback state.");
    }

    public TaskCompletionVideoPlaybackState(CameraPreviewBinding binding) {
        super(binding);
    }
}
