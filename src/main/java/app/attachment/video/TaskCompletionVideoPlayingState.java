/*
 * Sets the preview overlay for active playback. The capture button takes its playing look, and the
 * rest of the overlay matches TaskCompletionVideoPlaybackState: confirm, retake and done are
 * visible and enabled, while the idle panel, helper text and footer are hidden.
 */
package app.attachment.video;

import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView;

import android.view.View;
import app.databinding.CameraPreviewBinding;

import com.obmevia.sightplanmobile.R;
import timber.log.Timber;

public final class TaskCompletionVideoPlayingState extends VideoCaptureState {
    @Override
    public final int getLayoutResId() {
        return R.string.task_completion_video_playback_state;
    }

    @Override
    public final void onEnter() {
        Timber.v("Entering task completion video playing state.");
        CameraPreviewBinding cameraPreviewBindingImpl = (CameraPreviewBinding) this.binding;
        MediaCaptureButtonView onResume = (MediaCaptureButtonView) cameraPreviewBindingImpl.getRoot().findViewById(R.id.media_capture_button);
        onResume.initProgressDrawable();
        // This is the only step that differs from the playback state, since showPlayingState
        // replaces showPlaybackState.
        onResume.showPlayingState();
        cameraPreviewBindingImpl.idlePanel.setVisibility(View.GONE);
        cameraPreviewBindingImpl.confirmButton.setVisibility(View.VISIBLE);
        cameraPreviewBindingImpl.retakeButton.setVisibility(View.VISIBLE);
        cameraPreviewBindingImpl.helperText.setVisibility(View.GONE);
        cameraPreviewBindingImpl.doneButton.setVisibility(View.VISIBLE);
        cameraPreviewBindingImpl.footerText.setVisibility(View.GONE);
        // Set on every entry because a processing state may have left these buttons disabled, and
        // setEnabled flags persist on the views.
        cameraPreviewBindingImpl.confirmButton.setEnabled(true);
        cameraPreviewBindingImpl.retakeButton.setEnabled(true);
    }

    @Override
    public final void onExit() {
        Timber.v("Leaving task completion video playing state.");
    }

    public TaskCompletionVideoPlayingState(CameraPreviewBinding binding) {
        super(binding);
    }
}
