package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ScheduleSelectionBinding extends ViewDataBinding {
    public static final int NONE = 0;
    @NonNull
    public final TaskScheduleBinding scheduleSelection;

    public ScheduleSelectionBinding(DataBindingComponent _bindingComponent, View _root, TaskScheduleBinding scheduleSelection) {
        // One observable slot, which the host subclass uses to hear when the included binding
        // changes as a whole.
        super((Object) _bindingComponent, _root, 1);
        this.scheduleSelection = scheduleSelection;
    }

    /** Inflates layout_task_schedule_root_controller and binds it through DataBinderMapperImpl. */
    public static ScheduleSelectionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The result is cast to this type, so the layout must map to a subclass of it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.layout_task_schedule_root_controller, parent, attachToParent);
    }
}
