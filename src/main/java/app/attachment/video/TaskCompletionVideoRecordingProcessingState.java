/*
 * Sets the overlay shown while a recording is processed. The capture button takes its playback
 * look, and confirm and retake appear but are disabled. The helper text and footer are visible,
 * while the idle panel and done button are hidden. onExit only logs.
 */
package app.attachment.video;

import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView;

import android.view.View;
import app.databinding.CameraPreviewBinding;

import com.obmevia.sightplanmobile.R;
import timber.log.Timber;

public final class TaskCompletionVideoRecordingProcessingState extends VideoCaptureState {
    @Override
    public final int getLayoutResId() {
        // Uses the playback string id even though it follows recording, while the recording state
        // returns a different id.
        return R.string.task_completion_video_playback_state;
    }

    @Override
    public final void onEnter() {
        Timber.v("Entering task completion video recording processing state.");
        CameraPreviewBinding binding = (CameraPreviewBinding) this.binding;
        MediaCaptureButtonView button = (MediaCaptureButtonView) binding.getRoot().findViewById(R.id.media_capture_button);
        button.initProgressDrawable();
        button.showPlaybackState();
        binding.idlePanel.setVisibility(View.GONE);
        binding.confirmButton.setVisibility(View.VISIBLE);
        binding.retakeButton.setVisibility(View.VISIBLE);
        // Unlike the playback processing state, the helper text stays visible here and the done
        // button is hidden.
        binding.helperText.setVisibility(View.VISIBLE);
        binding.doneButton.setVisibility(View.GONE);
        binding.footerText.setVisibility(View.VISIBLE);
        binding.confirmButton.setEnabled(false);
        binding.retakeButton.setEnabled(false);
    }

    @Override
    public final void onExit() {
        Timber.v("Leaving task completion video recording processing state.");
    }

    public TaskCompletionVideoRecordingProcessingState(CameraPreviewBinding binding) {
        super(binding);
    }
}
