/*
 * Concrete FrameTextBinding that receives its two views already resolved and binds no data. A
 * single dirty bit in pendingFlags drives the rebind cycle: invalidateAll sets it and requests a
 * rebind, hasPendingBindings reports it, and executeBindings clears it without writing to either
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class FrameTextBindingImpl extends FrameTextBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long pendingFlags;

    static {
        // Places frame_text_binding in slot 1; slot 0 is the root.
        viewIdIndex.put(R.id.frame_text_binding, 1);
    }

    public FrameTextBindingImpl(DataBindingComponent bindingComponent, View root, FrameLayout frameLayout, TextView textView) {
        super(bindingComponent, root, frameLayout, textView);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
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
        // Clearing the bit is all a rebind does here, since no view depends on bound data.
        synchronized(this) {
            this.pendingFlags = 0L;
        }
    }
}
