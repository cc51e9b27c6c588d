package app.attachment.video;

import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView;

import app.databinding.CameraPreviewBinding;

import com.obmevia.sightplanmobile.R;
import timber.log.Timber;

/**
 * Initial state, with only the idle panel and helper text shown. Visibility 0 is View.VISIBLE and
 * 8 is View.GONE.
 */
public final class TaskCompletionVideoIdleState extends VideoCaptureState {
    @Override
    public final int getLayoutResId() {
        return R.string.task_completion_video_recording_state;
    }

    @Override
    public final void onEnter() {
        Timber.v("Entering task completion video initial state.");
        CameraPreviewBinding multiplePicturesState = (CameraPreviewBinding) this.binding;
        ((MediaCaptureButtonView) multiplePicturesState.getRoot().findViewById(R.id.media_capture_button)).showIdleState();
        // All six views are set on entry, so nothing shown by the previous state stays visible.
        multiplePicturesState.idlePanel.setVisibility(0);
        multiplePicturesState.confirmButton.setVisibility(8);
        multiplePicturesState.retakeButton.setVisibility(8);
        multiplePicturesState.helperText.setVisibility(0);
        multiplePicturesState.doneButton.setVisibility(8);
        multiplePicturesState.footerText.setVisibility(8);
    }

    @Override
    public final void onExit() {
        Timber.v("Leaving task completion video initial state.");
    }

    public TaskCompletionVideoIdleState(CameraPreviewBinding binding) {
        super(binding);
    }
}
