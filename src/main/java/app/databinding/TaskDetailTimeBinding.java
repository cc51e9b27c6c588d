/*
 * Wrapper binding for the task detail time section. Its layout includes task_detail_time_content
 * as a nested WebViewBinding, held in the inherited timeContent field. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each handle this binding's flags first
 * and then reach the nested binding. Local field 0 is the nested binding: a whole-binding change
 * reported for it sets bit 0, while invalidateAll sets bit 1.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.obmevia.sightplanmobile.BR;
import com.obmevia.sightplanmobile.R;

public final class TaskDetailTimeBinding extends TaskDetailWrapperBinding {

    @NonNull
    public static final IncludedLayouts layoutIncludes;

    static{
        // Two layout slots; the include below hangs under slot 0 and fills slot 1.
        layoutIncludes = new IncludedLayouts(2);
        layoutIncludes.setIncludes(0,
                new String[]{"task_detail_time_content"},
                new int[]{1},
                new int[]{R.layout.task_detail_time_content});
    }

    // internal states

    public long dirtyFlags;

    public TaskDetailTimeBinding(DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull WebViewBinding bindTimeContent) {

        super(bindingComponent, root, bindTimeContent);


    }


    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L; // bit 1
        }

        // Invalidating the child as well makes the next rebind refresh the included content too.
        timeContent.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
				return true;
			}
        }
        if (timeContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only local field TaskDetailWrapperBinding reserves; other ids return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeTimeContent((WebViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTimeContent(WebViewBinding object, int fieldId) {
        // Only BR._all marks this binding dirty; field-level changes inside the child don't.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the nested binding the same lifecycle owner as this one.
        this.timeContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            // Cleared before the child runs, so changes reported during its rebind are kept for
            // the next pass.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(timeContent);
    }

}
