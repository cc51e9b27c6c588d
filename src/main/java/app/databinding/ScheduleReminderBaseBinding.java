package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ScheduleReminderBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final RecyclerListBinding reminderView;

  static {
    DEFAULT_VALUE = 0;
  }

  public ScheduleReminderBaseBinding(DataBindingComponent _bindingComponent, View _root,
      RecyclerListBinding reminderView) {
    // One local field: reminderView at index 0, which ScheduleReminderBinding.onFieldChange maps
    // to its change handler.
    super((Object) _bindingComponent, _root, 1);
    this.reminderView = reminderView;
  }
}
