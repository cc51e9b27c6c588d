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
 * confirm, done and retake buttons, the idle panel, the helper and footer parts, the camera preview
 * and the playback view. CameraPreviewBindingImpl is its binding.
 */
public abstract class CameraPreviewBinding extends ViewDataBinding {
    public final FloatingActionButton confirmButton;
    public final PreviewView previewView;
    public final ProgressBar helperText;
    public final VideoView videoView;
    public final Button doneButton;
    public final MaterialToolbar footerText;
    public final View idlePanel;
    public final Button retakeButton;
    public final RelativeLayout rootLayout;

    protected CameraPreviewBinding(DataBindingComponent bindingComponent, View root, FloatingActionButton confirmButton,
            PreviewView previewView, ProgressBar helperText, VideoView videoView, Button doneButton,
            MaterialToolbar footerText, View idlePanel, Button retakeButton, RelativeLayout rootLayout) {
        // No observed fields: the views change only when set directly.
        super(bindingComponent, root, 0);
        this.confirmButton = confirmButton;
        this.previewView = previewView;
        this.helperText = helperText;
        this.videoView = videoView;
        this.doneButton = doneButton;
        this.footerText = footerText;
        this.idlePanel = idlePanel;
        this.retakeButton = retakeButton;
        this.rootLayout = rootLayout;
    }

    // Callers read these views under the names of their roles there.
    public MaterialToolbar getObmeviaToolbar() {
        return footerText;
    }
}
