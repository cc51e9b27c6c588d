/*
 * Binds a screen whose root ConstraintLayout holds one included base_camera_view layout, exposed
 * as cameraView, and binds no variables of its own. The public constructor maps the root into a
 * two-slot array, hands slot 1 to the base class, links it as a contained binding and invalidates
 * everything. Bit 0x2 marks a full invalidate and bit 0x1 a change reported by the included
 * binding. executeBindings clears both bits and then runs the included binding's own pending work.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class CameraViewBindingImpl2 extends CameraBaseBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  static {
    // Two slots: slot 0 is the root and slot 1 is the include, so this entry says the view in slot
    // 0 hosts base_camera_view in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    sIncludes.setIncludes(0, 
            new String[] {"base_camera_view"},
            new int[] {1},
            new int[] {R.layout.base_camera_view});
  }

  // dirty flag
  public long mDirtyFlags = -1L;

  public CameraViewBindingImpl2(View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
  }

  private CameraViewBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (app.databinding.CameraBinding) bindings[1]);
    setContainedBinding(this.cameraView);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing drops a pending 0x1, but the value is still non-zero, so
        // hasPendingBindings stays true.
        mDirtyFlags = 0x2L;
    }
    // The child is invalidated as well, so one full rebind refreshes both layouts.
    cameraView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (cameraView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Returns true for every id, although no variable is stored.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCameraView((app.databinding.CameraBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCameraView(app.databinding.CameraBinding CameraView, int fieldId) {
    // Only field id 0 sets bit 0x1; any other id marks nothing and returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    cameraView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // The flags are cleared without being read, and the included binding then runs whatever it has
    // pending.
    executeBindingsOn(cameraView);
  }
}
