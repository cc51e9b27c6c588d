/*
 * Holds a RecyclerView of tasks and a TaskStartDueScheduleView, both final and set in the
 * constructor; no fields are observed.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskStartDueScheduleView;

public abstract class TaskScheduleBinding2 extends ViewDataBinding {
  public final RecyclerView taskList;

  public final TaskStartDueScheduleView scheduleView;

  public TaskScheduleBinding2(DataBindingComponent _bindingComponent, View _root,
      RecyclerView taskList, TaskStartDueScheduleView scheduleView) {
    // Zero local fields, so onFieldChange is never given an object to track.
    super((Object) _bindingComponent, _root, 0);
    this.taskList = taskList;
    this.scheduleView = scheduleView;
  }
}
