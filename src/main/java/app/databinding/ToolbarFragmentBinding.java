/*
 * Concrete FragmentHostBinding that maps an inflated view tree into three slots (the root layout,
 * the included toolbar binding and the fragment container) and then keeps only the toolbar's
 * bindings running. A toolbar change sets bit 1 and invalidateAll sets bit 2. Each pass clears the
 * bits and runs the toolbar's bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class ToolbarFragmentBinding extends FragmentHostBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    /**
     * The -1 initializer is overwritten with 2 by invalidateAll at the end of the constructor.
     */
    public long dirtyFlags = -1L;

    public ToolbarFragmentBinding(View view, DataBindingComponent bindingComponent) {
        // mapBindings fills a 3-slot array. Slot 0 holds the root ConstraintLayout, slot 1 the
        // toolbar binding from the include table, and slot 2 the container found by its resource
        // id.
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ToolbarFragmentBinding(View view, DataBindingComponent bindingComponent, Object[] objArray) {
        super(bindingComponent, view, (FragmentContainerView) objArray[2], (ToolbarOnlyBinding2) objArray[1]);
        ((ConstraintLayout) objArray[0]).setTag(null);
        // Makes this the container of the toolbar binding. invalidateAll comes last, so the first
        // pass sees every field set.
        setContainedBinding(this.toolbar);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int id, Object i, int state) {
        boolean result = true;
        switch (id) {
            case 0:
                result = onFieldChangeToolbar((ToolbarOnlyBinding2) i, state);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        ToolbarOnlyBinding2 toolbarOnlyBinding2 = this.toolbar;
        ViewDataBinding.executeBindingsOn(toolbarOnlyBinding2);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.toolbar.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.toolbar.hasPendingBindings();
    }

    private boolean onFieldChangeToolbar(ToolbarOnlyBinding2 binding, int state) {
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
        this.toolbar.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int id, Object what) {
        return true;
    }

    static {
        // The view in slot 0 includes the toolbar layout into slot 1; slot 2 is the id-mapped
        // container.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"obmevia_blue_toolbar"}, new int[]{1}, new int[]{R.layout.obmevia_blue_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_fragment, 2);
    }

}
