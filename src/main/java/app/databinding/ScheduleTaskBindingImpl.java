/*
 * Concrete binding for a task list next to a TaskStartDueScheduleView; it binds no variables and
 * writes nothing to the views. invalidateAll sets bit 0x1 and requests a rebind,
 * hasPendingBindings checks for a non-zero flag, and executeBindings resets the flag to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskStartDueScheduleView;

public final class ScheduleTaskBindingImpl extends TaskScheduleBinding2 {
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // One id mapped to slot 1, with slot 0 reserved for the root.
    sViewsWithIds.put(R.id.shimmer_list_with_toolbar, 1);
  }

  // dirty flag
  public long mDirtyFlags;

  public ScheduleTaskBindingImpl(DataBindingComponent bindingComponent, View root, RecyclerView taskList,
      TaskStartDueScheduleView scheduleView) {
    // The caller supplies both views, and since no invalidate runs here the flag starts at 0.
    super(bindingComponent, root, taskList, scheduleView);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // Every id is reported as set, though nothing is kept.
    return true;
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
