/*
 * Concrete binding for the appointment preference parent layout. It hands its FrameLayout to
 * FrameLayoutBinding as container and tracks a single dirty bit, with no variables and no observed
 * fields. dirtyFlags starts at 0 because the constructor doesn't invalidate.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public final class LayoutAppointmentPrefParentBinding extends FrameLayoutBinding {

    // internal states

    public long dirtyFlags;


    public LayoutAppointmentPrefParentBinding(DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull FrameLayout bindView) {

        // bindView becomes the inherited container field.
        super(bindingComponent, root, bindView);

    }


    @Override
    public final void invalidateAll() {
        // Sets bit 0 and schedules a rebind; executeBindings then clears the bit without changing
        // any view.
        synchronized (this) {
            dirtyFlags = 1L; // bit 0
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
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
