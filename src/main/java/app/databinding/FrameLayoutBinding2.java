/*
 * Concrete binding for the single-FrameLayout base. It has two constructors: one that takes the
 * frame as given, and one that finds the frame under root itself, tags root and schedules a first
 * pass. It keeps one dirty bit and no expressions, so a rebind only clears that bit.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class FrameLayoutBinding2 extends FrameLayoutBaseBinding  {

    public long dirtyFlags;

    /**
     * Takes the frame as given and schedules nothing, leaving dirtyFlags at 0.
     */
    public FrameLayoutBinding2(DataBindingComponent bindingComponent, View root,
                               FrameLayout frameLayout) {
        super(bindingComponent, root, frameLayout);
    }

    /** Maps the frame (slot 0, the root) and builds the binding. */
    public FrameLayoutBinding2(View root, DataBindingComponent bindingComponent) {
        // Builds a one-slot array from root with no include or id tables and takes slot 0 as the
        // frame. The cast throws ClassCastException if that view is not a FrameLayout.
        this(bindingComponent, root, (FrameLayout) mapBindings(bindingComponent, root, 1, null, null)[0]);
        // Stores this binding as root's tag, so the binding can later be looked up from the view.
        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings, so a binding built this way
        // reports pending work until that pass runs.
        invalidateAll();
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
        // Accepts any id and stores nothing, since no variables exist.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // The only work of a pass is to clear the pending bit.
            this.dirtyFlags = 0;
        }
    }
}
