/*
 * Sets the overlay during recording. The capture button gets its progress drawable and recording
 * look, and the visibility pattern matches the idle state, with only the idle panel and helper
 * text shown. onExit only logs.
 */
package app.attachment.video;

import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView;

import android.view.View;
import app.databinding.CameraPreviewBinding;

import com.obmevia.sightplanmobile.R;
import timber.log.Timber;

public final class TaskCompletionVideoRecordingState extends VideoCaptureState {
    @Override
    public final int getLayoutResId() {
        // Shares this string id with the idle state.
        return R.string.task_completion_video_recording_state;
    }

    @Override
    public final void onEnter() {
        Timber.v("Entering task completion video recording state.");
        CameraPreviewBinding binding = (CameraPreviewBinding) this.binding;
        MediaCaptureButtonView button = (MediaCaptureButtonView) binding.getRoot().findViewById(R.id.media_capture_button);
        // Unlike the idle state, this state prepares the progress drawable before switching the
        // button's look.
        button.initProgressDrawable();
        button.showRecordingState();
        binding.idlePanel.setVisibility(View.VISIBLE);
        // Confirm and retake are hidden without changing their enabled flags; each state that
        // shows them sets the flag itself.
        binding.confirmButton.setVisibility(View.GONE);
        binding.retakeButton.setVisibility(View.GONE);
        binding.helperText.setVisibility(View.VISIBLE);
        binding.doneButton.setVisibility(View.GONE);
        binding.footerText.setVisibility(View.GONE);
    }

    @Override
    public final void onExit() {
        Timber.v("Leaving task completion video recording state.");
    }

    public TaskCompletionVideoRecordingState(CameraPreviewBinding binding) {
        super(binding);
    }
}
