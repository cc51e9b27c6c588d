package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding that wraps one included camera layout. Its single local field slot watches that
 * included binding.
 */
public abstract class CameraBaseBinding extends ViewDataBinding {
  public static final int NONE;

  public final CameraBinding cameraView;

  static {
    NONE = 0;
  }

  public CameraBaseBinding(DataBindingComponent _bindingComponent, View _root,
      CameraBinding cameraView) {
    super((Object) _bindingComponent, _root, 1);
    this.cameraView = cameraView;
  }

    /** Inflates asset_photo_fragment_layout and binds it through DataBinderMapperImpl. */
    public static CameraBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.asset_photo_fragment_layout, parent, attachToParent);
    }

  // Callers read these views under the names of their roles there.
  public CameraBinding getApfCameraView() {
    return cameraView;
  }

  // The asset photo screen reads these views under the names of their roles there.
  public com.google.android.material.floatingactionbutton.FloatingActionButton getCapturePhoto() {
    return cameraView.captureButton;
  }

  public com.google.android.material.floatingactionbutton.FloatingActionButton getSwitchCamera() {
    return cameraView.switchButton;
  }
}
