/*
 * Binds a layout holding a single RecyclerView and accepts a PTESelectionViewModel under variable
 * id 20, but writes nothing to the view. invalidateAll sets 0x2, hasPendingBindings reports any
 * non-zero flag, and executeBindings clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry.PTESelectionViewModel;

public final class PermissionSelectionBindingImpl extends RecyclerBinding2 {
  public static final SparseIntArray sViewsWithIds;

  static {
    // One view id sits in slot 1 next to the root in slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.list_with_toolbar_binding_4, 1);
  }

  // dirty flag
  public long mDirtyFlags;

  public PermissionSelectionBindingImpl(DataBindingComponent bindingComponent, View root, RecyclerView list) {
    // No invalidateAll runs here, so the flag starts at 0 and nothing is pending.
    super(bindingComponent, root, list);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // A value of another type under id 20 fails the cast with ClassCastException, and any other id
    // returns false.
    if (20 == variableId) {
      // the model is type-checked but not stored
      PTESelectionViewModel model = (PTESelectionViewModel) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
