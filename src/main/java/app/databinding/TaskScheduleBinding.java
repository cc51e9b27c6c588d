/*
 * Abstract base for the schedule selection layout, exposing its RecyclerView and
 * TaskScheduleRootView as public final fields assigned once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskScheduleRootView;

public abstract class TaskScheduleBinding extends ViewDataBinding {

    // binding views

    public final RecyclerView recyclerView;

    public final TaskScheduleRootView scheduleRoot;

    public TaskScheduleBinding(DataBindingComponent _bindingComponent, @NonNull View _root,
            RecyclerView recyclerView, TaskScheduleRootView scheduleRoot) {

        // No local field slots are reserved, so subclasses observe no nested binding.
        super((Object) _bindingComponent, _root, 0);

        this.recyclerView = recyclerView;
        this.scheduleRoot = scheduleRoot;

    }
}
