/*
 * Binds a list screen with a shimmer placeholder and an included toolbar binding; every view and
 * the toolbar binding arrive through the constructor. The toolbar keeps its own binding state, so
 * each step of the cycle is forwarded to it. invalidateAll invalidates it, hasPendingBindings asks
 * it, setLifecycleOwner passes the owner on, and executeBindings runs its bindings after clearing
 * this binding's flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obmevia.sightplanmobile.R;

public final class ShimmerListBindingImpl extends ShimmerListBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"obmevia_blue_toolbar"},
            new int[] {1},
            new int[] {com.obmevia.sightplanmobile.R.layout.obmevia_blue_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_list_binding_2, 2);
        sViewsWithIds.put(R.id.shimmer_list_with_toolbar_2, 3);
        sViewsWithIds.put(R.id.shimmer_list_with_toolbar, 4);
        sViewsWithIds.put(R.id.shimmer_list_binding_3, 5);
        sViewsWithIds.put(R.id.shimmer_list_binding, 6);
        sViewsWithIds.put(R.id.shimmer_list_binding_4, 7);
        sViewsWithIds.put(R.id.shimmer_list_binding_5, 8);
        sViewsWithIds.put(R.id.simple_text_binding, 9);
    }

    public ShimmerListBindingImpl(DataBindingComponent bindingComponent, View root, ToolbarOnlyBinding2 toolbar,
            RecyclerView recyclerView, ProgressBar progressBar, TextView messageText, ConstraintLayout rootLayout,
            ConstraintLayout contentLayout, ShimmerFrameLayout shimmerLayout) {
        // No invalidateAll here, so mDirtyFlags starts at 0 and stays there until it is called.
        super(bindingComponent, root, toolbar, recyclerView, progressBar, messageText, rootLayout, contentLayout,
            shimmerLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1; bit 0 comes from onFieldChange.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // True while the toolbar has pending work, even if this binding's flags are 0.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the toolbar binding on the same lifecycle as this one.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            // Only slot 0, the toolbar, is watched; any other slot is ignored.
            return false;
        }
        ToolbarOnlyBinding2 changedBinding = (ToolbarOnlyBinding2) object;
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: flags of 0x2 after invalidateAll become 0x3 here, and
                    // executeBindings resets them to 0.
                    mDirtyFlags |= 0x1L;
                    changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings as part of this pass.
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    // bit 0: included toolbar changed, bit 1: full rebind requested
    public long mDirtyFlags;
}
