/*
 * Puts the camera preview into its idle layout on entry: the capture button shows its idle look,
 * and the idle panel and helper text are the only overlay views left visible. onExit only logs.
 */
package app.attachment.video;

import com.obmevia.sightplanmobile.feature.assignment.completion.mediaCapture.MediaCaptureButtonView;

import android.view.View;
import app.databinding.CameraPreviewBinding;

import com.obmevia.sightplanmobile.R;
import timber.log.Timber;

public final class TaskCompletionVideoIdleState extends VideoCaptureState {
    @Override
    public final int getLayoutResId() {
        // Returns the same string id as TaskCompletionVideoRecordingState, so this value alone
        // cannot tell the two states apart.
        return R.string.task_completion_video_recording_state;
    }

    @Override
    public final void onEnter() {
        Timber.v("Entering task completion video initial state.");
        // The cast assumes the inherited binding is a CameraPreviewBinding, and any other type
        // throws ClassCastException.
        CameraPreviewBinding multiplePicturesState = (CameraPreviewBinding) this.binding;
        ((MediaCaptureButtonView) multiplePicturesState.getRoot().findViewById(R.id.media_capture_button)).showIdleState();
        // All six overlay views are set on every entry, so the layout does not depend on the
        // previous state; confirm and retake keep their last enabled flag but are hidden.
        multiplePicturesState.idlePanel.setVisibility(View.VISIBLE);
        multiplePicturesState.confirmButton.setVisibility(View.GONE);
        multiplePicturesState.retakeButton.setVisibility(View.GONE);
        multiplePicturesState.helperText.setVisibility(View.VISIBLE);
        multiplePicturesState.doneButton.setVisibility(View.GONE);
        multiplePicturesState.footerText.setVisibility(View.GONE);
    }

    @Override
    public final void onExit() {
        Timber.v("Leaving task completion video initial state.");
    }

    public TaskCompletionVideoIdleState(CameraPreviewBinding binding) {
        super(binding);
    }
}
