/*
 * Concrete EpoxyListBinding whose only child binding is the included toolbar. Each lifecycle,
 * invalidation, pending-check and binding call is passed on to that child after the parent's own
 * step. The parent binds nothing itself, so its own binding pass only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.obmevia.sightplanmobile.R;

public final class EpoxyListWithToolbarBindingImpl extends EpoxyListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Three slots in all: the root at slot 0 includes the obmevia_black_toolbar layout into
        // slot 1, and slot 2 holds the one id in sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"obmevia_black_toolbar"},
            new int[]{1}, new int[]{R.layout.obmevia_black_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_with_toolbar_binding_4, 2);
    }
    /* flag mapping
        flag 0 (0x1L): toolbarBinding
        flag 1 (0x2L): full rebind
    flag mapping end*/
    public long mDirtyFlags;

    public EpoxyListWithToolbarBindingImpl(DataBindingComponent bindingComponent,
        View root, EpoxyRecyclerView recyclerView,
        ToolbarBinding2 toolbarBinding) {
        super(bindingComponent, root, recyclerView,
            toolbarBinding);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the toolbar's own bindings observe against the same lifecycle.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. The child is invalidated as well, so both layouts
            // rebind.
            mDirtyFlags = 0x2L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarBinding((app.databinding.ToolbarBinding2) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarBinding(app.databinding.ToolbarBinding2 ToolbarBinding,
        int fieldId) {
        // fieldId 0 is data binding's code for a change to the whole object, and it sets the
        // toolbar bit 0x1. Other field ids return false, so they request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings right after the parent's flags are cleared, so the
        // include is updated in the same pass.
        executeBindingsOn(toolbarBinding);
    }
}
