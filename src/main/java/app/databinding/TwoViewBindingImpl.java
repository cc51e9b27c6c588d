/*
 * Concrete TwoViewBinding that binds no data: the constructor forwards the root and two views,
 * onFieldChange ignores every change, and dirtyFlags only records whether invalidateAll has asked
 * for a rebind since executeBindings last cleared it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class TwoViewBindingImpl extends TwoViewBinding {
    /**
     * Nine entries with values 1 to 9, set once when the class loads; a repeated key in put would
     * overwrite an earlier value.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    public long dirtyFlags;

    /**
     * Parameters are typed View, so primaryView and secondaryView expose only View methods.
     */
    public TwoViewBindingImpl(DataBindingComponent bindingComponent, View root, View primaryFrameLayout, View secondaryFrameLayout) {
        super(bindingComponent, root, primaryFrameLayout, secondaryFrameLayout);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0l;
        }
    }

    static {
        sViewIds.put(R.id.two_view_binding_2, 1);
        sViewIds.put(R.id.two_view_binding_4, 2);
        sViewIds.put(R.id.two_view_binding, 3);
        sViewIds.put(R.id.two_view_binding_3, 4);
        sViewIds.put(R.id.two_view_binding_5, 5);
        sViewIds.put(R.id.text_layout_4, 6);
        sViewIds.put(R.id.text_layout_5, 7);
        sViewIds.put(R.id.text_layout, 8);
        sViewIds.put(R.id.text_layout_2, 9);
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
        // Every id reports success, and value is never stored.
        return true;
    }

    @Override
    public final void invalidateAll() {
        // Any nonzero value reads as pending in hasPendingBindings; 1 is the only value written.
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
