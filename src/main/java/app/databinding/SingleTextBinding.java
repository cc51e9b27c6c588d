/*
 * Concrete binding for a layout with a progress bar and a title text, where only the title text is
 * passed to the base class. It has no variables, so binding comes down to a single dirty bit:
 * invalidateAll sets 0x1 and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.obmevia.sightplanmobile.R;

public final class SingleTextBinding extends TitleTextBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.progress_bar, 1);
    sViewsWithIds.put(R.id.title_text, 2);
  }

  public long mDirtyFlags;

  public SingleTextBinding(DataBindingComponent bindingComponent, View root, TextView titleText) {
    super(bindingComponent, root, titleText);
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
      return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
