/*
 * Takes a ready-made EmptyListView and passes it to the base class. Its own work is limited to
 * tracking a dirty flag, since it has no variables, observed fields or includes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView;

public final class EmptyListBindingImpl extends EmptyListBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_list_binding_2, 1);
        sViewsWithIds.put(R.id.empty_list_binding_4, 2);
        sViewsWithIds.put(R.id.empty_list_binding_3, 3);
        sViewsWithIds.put(R.id.empty_list_binding, 4);
        sViewsWithIds.put(R.id.empty_list_binding_6, 5);
        sViewsWithIds.put(R.id.empty_list_binding_7, 6);
        sViewsWithIds.put(R.id.empty_list_binding_5, 7);
    }

    public EmptyListBindingImpl(DataBindingComponent bindingComponent, View root, EmptyListView emptyView) {
        // No invalidateAll here, so mDirtyFlags stays 0 until someone calls it.
        super(bindingComponent, root, emptyView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings through ViewDataBinding; that pass here only resets the flag.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without keeping the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing but invalidateAll can mark this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public long mDirtyFlags;
}
