/*
 * Shows the playback controls in a locked form. The capture button switches to its playback look,
 * and the confirm, retake and done buttons and the footer appear, but confirm and retake stay
 * disabled. It matches the playback state except that the footer is shown and those two buttons
 * cannot be pressed. onExit only logs.
 */
package app.attachment.video;

import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView;

import android.view.View;
import app.databinding.CameraPreviewBinding;

import com.obmevia.sightplanmobile.R;
import timber.log.Timber;

public final class TaskCompletionVideoPlaybackProcessingState extends VideoCaptureState {
    @Override
    public final int getLayoutResId() {
        // Shares this string id with the playback, playing and recording processing states.
        return R.string.task_completion_video_playback_state;
    }

    @Override
    public final void onEnter() {
        Timber.v("Entering task completion video playback processing state.");
        CameraPreviewBinding cameraPreviewBindingImpl = (CameraPreviewBinding) this.binding;
        MediaCaptureButtonView mediaCaptureButtonView = (MediaCaptureButtonView) cameraPreviewBindingImpl.getRoot().findViewById(R.id.media_capture_button);
        // Sets up the progress drawable before the button's look is applied; every state except
        // idle makes this call first.
        mediaCaptureButtonView.initProgressDrawable();
        mediaCaptureButtonView.showPlaybackState();
        cameraPreviewBindingImpl.idlePanel.setVisibility(View.GONE);
        cameraPreviewBindingImpl.confirmButton.setVisibility(View.VISIBLE);
        cameraPreviewBindingImpl.retakeButton.setVisibility(View.VISIBLE);
        cameraPreviewBindingImpl.helperText.setVisibility(View.GONE);
        cameraPreviewBindingImpl.doneButton.setVisibility(View.VISIBLE);
        cameraPreviewBindingImpl.footerText.setVisibility(View.VISIBLE);
        // Disabled right after being made visible, so the user sees confirm and retake but cannot
        // use them; the playback and playing states set both back to enabled.
        cameraPreviewBindingImpl.confirmButton.setEnabled(false);
        cameraPreviewBindingImpl.retakeButton.setEnabled(false);
    }

    @Override
    public final void onExit() {
        Timber.v("Leaving task completion video playback processing state.");
    }

    public TaskCompletionVideoPlaybackProcessingState(CameraPreviewBinding binding) {
        super(binding);
    }
}
