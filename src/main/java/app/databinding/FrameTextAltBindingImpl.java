/*
 * Concrete binding for a frame-and-title layout that passes the container and title views straight
 * to FrameLayoutTitleBinding and binds no data. pendingFlags holds one dirty bit: invalidateAll
 * sets it and schedules a rebind, hasPendingBindings reports it, and executeBindings clears it
 * without touching either view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class FrameTextAltBindingImpl extends FrameLayoutTitleBinding {
    /**
     * Maps frame_text_binding to slot 1; slot 0 is left for the root.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long pendingFlags;

    static {
        viewIdIndex.put(R.id.frame_text_binding, 1);
    }

    public FrameTextAltBindingImpl(DataBindingComponent bindingComponent, View root, FrameLayout container, TextView titleView) {
        super(bindingComponent, root, container, titleView);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as handled, though nothing is stored.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.pendingFlags = 1;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.pendingFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean retval = false;

        return retval;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.pendingFlags = 0L;
        }
    }
}
