package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of the video capture screen, under the names the capture states switch on and off: the
 * torch button (idle panel: idle and recording), the camera preview (helper: until the recording is
 * written), the playback view (done: once it is), the confirm and retake buttons and the progress
 * bar (footer: while processing). The toolbar and the capture button stay; the capture button's
 * own state shows its record, stop, play or pause control. CameraPreviewBindingImpl is its binding.
 */
public abstract class CameraPreviewBinding extends ViewDataBinding {
    public final FloatingActionButton idlePanel;
    public final PreviewView helperText;
    public final ProgressBar footerText;
    public final VideoView doneButton;
    public final Button confirmButton;
    public final MaterialToolbar obmeviaToolbar;
    public final View mediaCaptureButton;
    public final Button retakeButton;
    public final RelativeLayout rootLayout;

    protected CameraPreviewBinding(DataBindingComponent bindingComponent, View root, FloatingActionButton idlePanel,
            PreviewView helperText, ProgressBar footerText, VideoView doneButton, Button confirmButton,
            MaterialToolbar obmeviaToolbar, View mediaCaptureButton, Button retakeButton, RelativeLayout rootLayout) {
        // No observed fields: the views change only when set directly.
        super(bindingComponent, root, 0);
        this.idlePanel = idlePanel;
        this.helperText = helperText;
        this.footerText = footerText;
        this.doneButton = doneButton;
        this.confirmButton = confirmButton;
        this.obmeviaToolbar = obmeviaToolbar;
        this.mediaCaptureButton = mediaCaptureButton;
        this.retakeButton = retakeButton;
        this.rootLayout = rootLayout;
    }

    // Callers read these views under the names of their roles there.
    public PreviewView getPreviewView() {
        return helperText;
    }

    public VideoView getVideoView() {
        return doneButton;
    }
}
