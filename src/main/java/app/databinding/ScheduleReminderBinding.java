/*
 * Concrete binding that only relays to its single included reminder view binding. Bit 0x1 records
 * a full change reported by the include and 0x2 a full rebind; executeBindings clears both and
 * runs the include's pending bindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class ScheduleReminderBinding extends ScheduleReminderBaseBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  static {
    // Two bindable views: the root at index 0 and the included reminder view at 1; no other view
    // has an id mapping.
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    sIncludes.setIncludes(0, 
        new String[] {"task_schedule_reminder_view"},
        new int[] {1},
        new int[] {R.layout.task_schedule_reminder_view});
  }

  public long mDirtyFlags;

  public ScheduleReminderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      RecyclerListBinding reminderView) {
    super(bindingComponent, root, reminderView);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // Invalidating the include first means the rebind that follows also refreshes its views.
    reminderView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the include counts as pending here.
    if (reminderView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id without storing a value, as there are no variables.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    reminderView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(reminderView);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the reminder view include, the only observed field.
        return onChangeReminderView((RecyclerListBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeReminderView(RecyclerListBinding reminderView, int fieldId) {
    // field id 0 stands for a change of every property
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
}
