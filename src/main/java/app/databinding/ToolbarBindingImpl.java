/*
 * Concrete ToolbarBinding that binds no data: it passes the toolbar through, observes nothing, and
 * keeps only dirtyFlags, which invalidateAll sets to 1 and executeBindings clears to 0 under the
 * instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanmobile.R;

public final class ToolbarBindingImpl extends ToolbarBinding {
    /**
     * Two entries with values 1 and 2; ToolbarOnlyBinding fills its own array with the same keys.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    public long dirtyFlags;

    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, MaterialToolbar toolbar) {
        super(bindingComponent, root, toolbar);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes never mark this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0l;
        }
    }

    static {
        sViewIds.put(R.id.camera_preview_binding_6, 1);
        sViewIds.put(R.id.assetCreateHostFragment, 2);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Any id is accepted, and value is dropped.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // The rebind is requested after the lock is released.
        requestRebind();
    }
}
