/*
 * Concrete binding for a layout with one view group passed through to the base class, plus an id
 * table for a deletion mask and a text view. It has no variables: invalidateAll sets dirty bit 0x1
 * and schedules a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;

import com.obmevia.sightplanmobile.R;

public final class ViewGroupBinding extends ContainerBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.deletion_mask, 1);
    sViewsWithIds.put(R.id.text, 2);
  }

  public long mDirtyFlags;

  public ViewGroupBinding(DataBindingComponent bindingComponent, View root, ViewGroup container) {
    super(bindingComponent, root, container);
  }
  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  public final boolean setVariable(int variableId, Object variable)  {
      // Reports success for any id but keeps nothing.
      return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
