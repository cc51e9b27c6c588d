package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class StartDueBinding extends ViewDataBinding {
    public static final int NONE = 0;
    @NonNull
    public final TaskScheduleBinding2 startDueSchedule;

    public StartDueBinding(DataBindingComponent _bindingComponent, View _root, TaskScheduleBinding2 startDueSchedule) {
        // One observable slot, used by the host subclass to hear whole-include changes from
        // startDueSchedule.
        super((Object) _bindingComponent, _root, 1);
        this.startDueSchedule = startDueSchedule;
    }

    /** Inflates layout_task_schedule_start_due_controller and binds it through DataBinderMapperImpl. */
    public static StartDueBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The result is cast to this type, so the layout must map to a subclass of it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.layout_task_schedule_start_due_controller, parent, attachToParent);
    }
}
