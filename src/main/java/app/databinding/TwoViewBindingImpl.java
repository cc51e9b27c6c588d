package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding with no variables. executeBindings only clears the flag, and the primary and secondary
 * views go straight to TwoViewBinding.
 */
public final class TwoViewBindingImpl extends TwoViewBinding {
    public static final SparseIntArray sViewIds = new SparseIntArray();
    public long dirtyFlags;

    public TwoViewBindingImpl(DataBindingComponent bindingComponent, View root, View primaryFrameLayout2, View secondaryFrameLayout1) {
        super(bindingComponent, root, primaryFrameLayout2, secondaryFrameLayout1);
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0l;
        }
    }

    static {
        // Nine fixed keys mapped to slots 1 to 9, filled once at class load.
        sViewIds.put(2131361896, 1);
        sViewIds.put(2131362193, 2);
        sViewIds.put(2131361894, 3);
        sViewIds.put(2131362192, 4);
        sViewIds.put(2131362670, 5);
        sViewIds.put(2131363534, 6);
        sViewIds.put(2131363885, 7);
        sViewIds.put(2131362048, 8);
        sViewIds.put(2131362412, 9);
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
    public final boolean setVariable(int i, Object obj) {
        // Every id reports success, and obj is never stored.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Stays 1 until the next executeBindings, so hasPendingBindings reports true in
            // between.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
