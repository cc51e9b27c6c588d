/*
 * Concrete binding for the camera screen with a toolbar. It has no variables or expressions of its
 * own and passes invalidation, lifecycle and rebinding on to the included camera view binding.
 * mDirtyFlags uses two bits: 0x1 when the included binding reports a change and 0x2 for a full
 * invalidation. Each executeBindings pass clears both bits and lets the included binding run its
 * own pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class CameraToolbarBinding2 extends CameraToolbarBaseBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Three slots: 0 is the root, 1 the included camera view (layout camera_view, whose binding
    // CameraViewBinding holds the base_camera_view include), and 2 the view keyed by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
        new String[] {"camera_view"},
        new int[] {1},
        new int[] {com.obmevia.sightplanmobile.R.layout.camera_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.floating_button_list_binding_4, 2);
  }


  public long mDirtyFlags;

  public CameraToolbarBinding2(DataBindingComponent _bindingComponent, View _root,
      CameraViewBinding cameraView, ConstraintLayout rootLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, cameraView, rootLayout, toolbar);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidate bit. The included binding is invalidated as well, so both
        // rebind on the next pass.
        mDirtyFlags = 2;
    }
    cameraView.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included binding counts as pending here, because executeBindings drives
    // it.
    if (cameraView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
      // No variables exist, so every id is accepted and the value is ignored.
      return true;
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    cameraView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Slot 0, the included camera view binding, is the only observed field; any other slot
            // returns false.
            return onChangeCameraView((CameraViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCameraView(CameraViewBinding CameraView, int fieldId) {
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
                // Field id 0 means the whole included binding changed. Setting bit 0x1 and
                // returning true makes the framework schedule a rebind; other field ids are
                // ignored and return false.
                mDirtyFlags |= 0x1L;
            }
            return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(cameraView);
  }
  /* flag mapping
      flag 0 (0x1L): cameraView
      flag 1 (0x2L): null
    flag mapping end*/
}
