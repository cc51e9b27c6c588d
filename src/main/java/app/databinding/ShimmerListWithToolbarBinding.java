/*
 * Concrete binding for a list screen with a toolbar. It has no variables of its own and passes
 * invalidation, lifecycle and rebinding on to the included toolbar binding. mDirtyFlags uses bit
 * 0x1 for a change reported by the toolbar and 0x2 for a full invalidation. executeBindings clears
 * both bits and lets the toolbar binding run its own pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obmevia.sightplanmobile.R;

public final class ShimmerListWithToolbarBinding extends ShimmerListBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Four slots: 0 is the root, 1 is the included toolbar, and 2 and 3 are the views keyed by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"obmevia_blue_toolbar"},
        new int[] {1},
        new int[] {R.layout.obmevia_blue_toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.shimmer_list_with_toolbar_2, 2);
    sViewsWithIds.put(R.id.shimmer_list_with_toolbar, 3);
  }


  public long mDirtyFlags;

  public ShimmerListWithToolbarBinding(DataBindingComponent _bindingComponent, View _root,
      ToolbarOnlyBinding2 blueToolbar, ConstraintLayout rootLayout, RecyclerView recyclerView,
      ShimmerFrameLayout shimmerLayout) {
    super(_bindingComponent, _root, blueToolbar, rootLayout, recyclerView, shimmerLayout);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidate bit. The toolbar binding is invalidated too, so both rebind
        // together.
        mDirtyFlags = 2;
    }
    blueToolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the toolbar binding counts as pending here, because executeBindings drives
    // it.
    if (blueToolbar.hasPendingBindings()) {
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
    blueToolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Slot 0, the included toolbar binding, is the only observed field; other slots return
            // false.
            return onChangeBlueToolbar((ToolbarOnlyBinding2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeBlueToolbar(ToolbarOnlyBinding2 BlueToolbar, int fieldId) {
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
                // A whole-object change (field id 0) sets bit 0x1, and returning true makes the
                // framework schedule a rebind. Other field ids leave the flags unchanged and
                // return false.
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
    executeBindingsOn(blueToolbar);
  }
  /* flag mapping
      flag 0 (0x1L): blueToolbar
      flag 1 (0x2L): null
    flag mapping end*/
}
