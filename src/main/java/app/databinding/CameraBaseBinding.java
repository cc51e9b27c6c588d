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
}
