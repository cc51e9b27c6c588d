/*
 * Concrete ProgressListBinding whose only bound content is the included bottom button. It clears
 * its bits and runs that child's bindings, invalidates and queries the same child, and turns a
 * whole-object change on observed field 0 into dirty bit 1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import com.obmevia.sightplanmobile.R;

public final class BottomButtonListBinding extends ProgressListBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 for a bottom button change, bit 2 for a full invalidation.
     */
    public long dirtyFlags;

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        BottomButtonBinding2 bottomButtonBinding2 = this.bottomButton;
        ViewDataBinding.executeBindingsOn(bottomButtonBinding2);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 rather than ORing marks a full invalidation. The child is invalidated
            // too, so its next pass rewrites everything.
            this.dirtyFlags = 2;
        }
        this.bottomButton.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.bottomButton.hasPendingBindings();
    }

    @Override
    public boolean onFieldChange(int id, Object i, int state) {
        // ProgressListBinding reserves one observed field, so 0 is the only id handled here.
        if (id != 0) {
            return false;
        }
        return onFieldChangeBottomButton((BottomButtonBinding2) i, state);
    }

    private boolean onFieldChangeBottomButton(BottomButtonBinding2 binding, int state) {
        if (state == 0) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.bottomButton.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int id, Object what) {
        // Reports any variable id as set and keeps no value; nothing in executeBindings reads a
        // variable.
        return true;
    }

    public BottomButtonListBinding(DataBindingComponent bindingComponent, View view, BottomButtonBinding2 bottomButtonBinding2, ProgressBar progressBar, RecyclerView recyclerView) {
        super(bindingComponent, view, bottomButtonBinding2, progressBar, recyclerView);
    }

    static {
        // Include table for 4 slots. The view in slot 0 includes the bottom button layout into
        // slot 1; slots 2 and 3 are id-mapped views.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"new_bottom_button_view"}, new int[]{1}, new int[]{R.layout.new_bottom_button_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_button_list, 2);
        sViewsWithIds.put(R.id.simple_text_binding, 3);
    }

}
