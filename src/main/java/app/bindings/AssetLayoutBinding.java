/*
 * Data-binding class for a layout that binds no expressions. Its only state is dirtyFlags, guarded
 * by the object's monitor: invalidateAll sets it and asks for a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is non-zero.
 */
package app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;

import app.databinding.ContainerBinding;
import com.obmevia.sightplanmobile.R;
import taskfilter2.CategoryFilterHeaderViewModel;

public final class AssetLayoutBinding extends ContainerBinding {
  /**
   * Maps the two view ids in the layout to indices 1 and 2.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.asset_layout_2, 1);
    sViewsWithIds.put(R.id.asset_layout, 2);
  }

  public long dirtyFlags;

  public AssetLayoutBinding(DataBindingComponent bindingComponent, View root, ViewGroup inflationParent) {
    super(bindingComponent, root, inflationParent);
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets bit 0x2 so hasPendingBindings reports true until the requested rebind runs
      // executeBindings.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable id 20 is accepted by returning true and cast to CategoryFilterHeaderViewModel, so a
    // value of another type throws ClassCastException; any other id returns false.
    if (20 == variableId) {
      CategoryFilterHeaderViewModel viewModel = (CategoryFilterHeaderViewModel) variable;
      return true;
    }
    return false;
  }
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
