/*
 * Holds one included binding, the reminder list view, and offers a static inflate for the reminder
 * controller layout.
 */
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
    // One local field slot, for the reminderView include.
    super((Object) _bindingComponent, _root, 1);
    this.reminderView = reminderView;
  }

    /** Inflates task_schedule_reminder_controller and binds it through DataBinderMapperImpl. */
    public static ScheduleReminderBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil.inflate casts the layout's binding to this type, so the layout must map
        // to a subclass of it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.task_schedule_reminder_controller, parent, attachToParent);
    }
}
