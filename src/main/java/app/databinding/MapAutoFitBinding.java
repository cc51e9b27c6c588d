/*
 * Concrete binding for a map screen that includes a map layout binding and a toolbar binding. It
 * has no variables of its own and passes invalidation, lifecycle and rebinding on to both
 * includes. mDirtyFlags uses bit 0x1 for the toolbar, 0x2 for the map layout and 0x4 for a full
 * invalidation. executeBindings clears all of them and runs the map binding before the toolbar
 * binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obmevia.sightplanlib.AutoFitTextView;
import com.obmevia.sightplanmobile.R;

public final class MapAutoFitBinding extends MapAutoFitBaseBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Five slots: 0 is the root, 1 and 2 hold the map and toolbar includes, and 3 and 4 are the
    // views keyed by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"default_map_layout","obmevia_blue_toolbar"},
        new int[] {1,2},
        new int[] {R.layout.default_map_layout,R.layout.obmevia_blue_toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.map_auto_fit, 3);
    sViewsWithIds.put(R.id.map_auto_fit_2, 4);
  }


  public long mDirtyFlags;

  public MapAutoFitBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout rootFrame, AutoFitTextView autoFitTextView, MapListBinding mapLayout,
      FrameLayout contentFrame, ToolbarOnlyBinding2 toolbarLayout) {
    super(_bindingComponent, _root, rootFrame, autoFitTextView, mapLayout, contentFrame,
        toolbarLayout);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 4 is the full-invalidate bit. Both includes are invalidated too, so all three bindings
        // rebind.
        mDirtyFlags = 4;
    }
    mapLayout.invalidateAll();
    toolbarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // If either include has pending work, this binding counts as pending.
    if (mapLayout.hasPendingBindings()) {
        return true;
    }
    if (toolbarLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
      return true;
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mapLayout.setLifecycleOwner(lifecycleOwner);
    toolbarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Observed slot 0 is the toolbar and slot 1 is the map layout, the reverse of their include
    // order.
    switch (localFieldId) {
        case 0 :
            return onChangeToolbarLayout((ToolbarOnlyBinding2) object, fieldId);
        case 1 :
            return onChangeMapLayout((MapListBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbarLayout(ToolbarOnlyBinding2 ToolbarLayout, int fieldId) {
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
                // For example, a whole-object change (field id 0) from the toolbar gives 0x1 and
                // one from the map gives 0x2, so both together leave 0x3. Any other field id sets
                // nothing and returns false.
                mDirtyFlags |= 0x1L;
            }
            return true;
      }
    }
    return false;
  }
  private boolean onChangeMapLayout(MapListBinding MapLayout, int fieldId) {
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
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
      executeBindingsOn(mapLayout);
      executeBindingsOn(toolbarLayout);
  }
  /* flag mapping
      flag 0 (0x1L): toolbarLayout
      flag 1 (0x2L): mapLayout
      flag 2 (0x4L): null
    flag mapping end*/
}
