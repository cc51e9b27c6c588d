/*
 * Concrete binding for the single-FrameLayout base that has no variables. invalidateAll sets one
 * dirty bit and schedules a rebind, and executeBindings clears it without writing to the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class ContentFrameBinding extends ContentFrameBaseBinding  {

    /**
     * Either 0x1L or 0, read and written under synchronized(this).
     */
    public long dirtyFlags;

    public ContentFrameBinding(DataBindingComponent bindingComponent, View root,
                               FrameLayout frameLayout) {
        // Passes the frame through and leaves dirtyFlags at 0, so no pass is pending after
        // construction.
        super(bindingComponent, root, frameLayout);
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing a value, since the layout declares no variables.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // With no expressions, the pass only clears the flag, and hasPendingBindings becomes
            // false.
            this.dirtyFlags = 0;
        }
    }
}
