/*
 * Takes a FloatingActionButton, a TextView, a ProgressBar, a RecyclerView and a MaterialToolbar
 * through the constructor and hands them unchanged to CostListBinding. With no variables or
 * observed fields, its binding cycle only sets and clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmevia.sightplanmobile.R;

public final class FloatingButtonListBindingImpl extends CostListBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.floating_button_list_binding_4, 1);
        sViewsWithIds.put(R.id.shimmer_list_with_toolbar, 2);
        sViewsWithIds.put(R.id.floating_button_list_binding, 3);
        sViewsWithIds.put(R.id.floating_button_list_binding_3, 4);
        sViewsWithIds.put(R.id.floating_button_list_binding_2, 5);
    }

    public FloatingButtonListBindingImpl(DataBindingComponent bindingComponent, View root,
            FloatingActionButton addButton, TextView emptyText, ProgressBar progressBar, RecyclerView recyclerView,
            MaterialToolbar toolbar) {
        // The constructor does not invalidate, so hasPendingBindings returns false until
        // invalidateAll is called.
        super(bindingComponent, root, addButton, emptyText, progressBar, recyclerView, toolbar);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks ViewDataBinding to run executeBindings later; that pass only zeroes the flag.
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
        // Always false; nothing is observed.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * 0 when idle, and 0x1 after invalidateAll until the next executeBindings.
     */
    public long mDirtyFlags;
}
