/*
 * Passes a TabLayout and a NoSwipeViewPager to the base class. With no variables, observed fields
 * or includes, its binding cycle only sets and clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;

public final class TabPagerBindingImpl extends TabbedPagerBaseBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_pager_binding, 1);
        sViewsWithIds.put(R.id.rating_pager_2, 2);
    }

    public TabPagerBindingImpl(DataBindingComponent bindingComponent, View root, TabLayout tabLayout,
            NoSwipeViewPager viewPager) {
        // The constructor does not invalidate, so hasPendingBindings is false until invalidateAll
        // is called.
        super(bindingComponent, root, tabLayout, viewPager);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false; nothing is observed.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Only clears the flag; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * 0 when idle, and 0x1 after invalidateAll.
     */
    public long mDirtyFlags;
}
