/*
 * Binding without data that hands its toolbar to ToolbarBindingBase and keeps only a
 * pending-rebind flag: invalidateAll sets dirtyFlags to 1 and requests a rebind, and
 * executeBindings resets it to 0 without touching the toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanmobile.R;

public final class ToolbarOnlyBinding extends ToolbarBindingBase {
    /**
     * Same two keys and values as the array in ToolbarBindingImpl, but a separate instance, so
     * changing one leaves the other as it is.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    public long dirtyFlags;

    public ToolbarOnlyBinding(DataBindingComponent bindingComponent, View root, MaterialToolbar toolbar) {
        super(bindingComponent, root, toolbar);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always returns false and never triggers a rebind.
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
        // Accepts every id without storing value.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Requested after the lock is released, so the monitor is not held while scheduling.
        requestRebind();
    }
}
