/*
 * Concrete binding for the schedule selection layout. It passes a RecyclerView and a
 * TaskScheduleRootView to TaskScheduleBinding and keeps one dirty bit. There are no variables or
 * observed fields: invalidateAll sets the bit, requestRebind schedules executeBindings, and that
 * call clears the bit without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskScheduleRootView;

public final class ScheduleSelectionLayoutBinding extends TaskScheduleBinding {

    @NonNull
    public static final SparseIntArray viewIds;

    static {
        // The editText id takes slot 1; the two views given to the constructor arrive already
        // resolved.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.editText, 1);

    }

    // internal states

    public long dirtyFlags;


    public ScheduleSelectionLayoutBinding(DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull RecyclerView bindRecyclerView, @NonNull TaskScheduleRootView taskScheduleRootView) {

        // bindRecyclerView becomes recyclerView and taskScheduleRootView becomes scheduleRoot.
        super(bindingComponent, root, bindRecyclerView, taskScheduleRootView);


    }


    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L; // bit 0
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // dirtyFlags is 0 after construction, so this returns false until invalidateAll runs.
            if (this.dirtyFlags == 0) {
				return false;
			}
        }
        return true;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }
    @Override
    public final void executeBindings() {

        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
