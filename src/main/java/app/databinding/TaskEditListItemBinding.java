/*
 * Concrete binding for a task edit list row that passes its resolved container ViewGroup to
 * ContainerBinding. Its viewIds table assigns slots 1 to 12 to guide, icon, heading, calendar,
 * time and divider views. Beyond that, the class tracks a single dirty bit: invalidateAll sets it
 * and schedules a rebind, executeBindings clears it, and nothing else changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.obmevia.sightplanmobile.R;

public final class TaskEditListItemBinding extends ContainerBinding {

    @NonNull
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.guide_begin, 1);
        viewIds.put(R.id.guide_center_y, 2);
        viewIds.put(R.id.icon_left, 3);
        viewIds.put(R.id.icon_right, 4);
        viewIds.put(R.id.icon_center, 5);
        viewIds.put(R.id.icon_top, 6);
        viewIds.put(R.id.icon_bottom, 7);
        viewIds.put(R.id.tv_heading, 8);
        viewIds.put(R.id.tv_item_calendar, 9);
        viewIds.put(R.id.tv_time, 10);
        viewIds.put(R.id.divider_container, 11);
        viewIds.put(R.id.view_divider, 12);

    }

    // internal states

    public long dirtyFlags;


    public TaskEditListItemBinding(DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull ViewGroup bindContainer) {

        // Only the container is stored; the twelve views in viewIds get no fields here.
        super(bindingComponent, root, bindContainer);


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
            // Starts at 0 because the constructor does not invalidate.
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
