/*
 * Abstract binding that holds the included camera view binding, the root constraint layout and the
 * toolbar, each final and set once in the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CameraToolbarBaseBinding extends ViewDataBinding {
  public final CameraViewBinding cameraView;

  public final ConstraintLayout rootLayout;

  public final Toolbar toolbar;

  public CameraToolbarBaseBinding(DataBindingComponent _bindingComponent, View _root,
      CameraViewBinding cameraView, ConstraintLayout rootLayout, Toolbar toolbar) {
    // One observed field slot, which the subclass uses for the included camera view binding.
    super((Object) _bindingComponent, _root, 1);
    this.cameraView = cameraView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }
}
