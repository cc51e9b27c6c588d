/*
 * Implements the ViewDataBinding hooks for a toolbar-over-pager layout whose views go to the
 * superclass. invalidateAll sets the one pending bit in dirtyFlags and executeBindings clears it,
 * and field changes and variables never update anything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;

public final class ToolbarPagerBindingImpl extends ToolbarPagerBinding {
    /**
     * Starts at 0 because the constructor does not invalidate, so hasPendingBindings reports false
     * until invalidateAll is first called.
     */
    public long dirtyFlags;

    public static final SparseIntArray viewIdMap;

    static {
        // Maps two view ids to binding slots 1 and 2.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.floating_button_list_binding_4, 1);
        viewIdMap.put(R.id.rating_pager_2, 2);
    }

   public ToolbarPagerBindingImpl(DataBindingComponent bindingComponent, View root, MaterialToolbar bottomBar, NoSwipeViewPager contentContainer) {
        super(bindingComponent, root,bottomBar,contentContainer);
    }

    @Override
    public final boolean onFieldChange(int fieldIndex, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
