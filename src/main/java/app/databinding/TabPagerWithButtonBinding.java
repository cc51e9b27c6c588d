/*
 * Concrete TabPagerBinding2 that writes no values of its own and only coordinates its two included
 * bindings, the simple text and the bottom button. A whole-object change on either one sets a
 * dirty bit. Each pass clears the bits and runs both children's bindings, and invalidation and
 * pending checks cover both children too.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.R;

public final class TabPagerWithButtonBinding extends TabPagerBinding2{

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 for a simple text change, bit 2 for a bottom button change, bit 4 for a full
     * invalidation.
     */
    public long dirtyFlags;

    @Override
    public void executeBindings() {
        // The bits are cleared without being read, since each pass runs both children whatever
        // changed.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        BottomButtonBaseBinding bottomButtonBaseBinding = this.bottomButton;
        ViewDataBinding.executeBindingsOn(bottomButtonBaseBinding);
        SimpleTextBinding simpleTextBinding = this.simpleText;
        ViewDataBinding.executeBindingsOn(simpleTextBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 sits above the two field bits, so a full invalidation is kept apart from a child
            // change.
            this.dirtyFlags = 4;
        }
        this.bottomButton.invalidateAll();
        this.simpleText.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The || skips the text binding's check when the bottom button already has pending work.
        return this.bottomButton.hasPendingBindings() || this.simpleText.hasPendingBindings();
    }

    @Override
    public boolean onFieldChange(int id, Object i, int state) {
        boolean result = true;
        switch (id) {
            case 0:
                result = onFieldChangeSimpleText((SimpleTextBinding) i, state);
                break;
            case 1:
                result = onFieldChangeBottomButton((BottomButtonBaseBinding) i, state);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private boolean onFieldChangeBottomButton(BottomButtonBaseBinding binding, int state) {
        if (state == 0) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChangeSimpleText(SimpleTextBinding binding, int state) {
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
        this.simpleText.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int id, Object what) {
        // Accepts any variable id and stores nothing; no binding here reads a variable.
        return true;
    }

    public TabPagerWithButtonBinding(DataBindingComponent bindingComponent, View view, TabLayout tabLayout, ViewPager2 viewPager2, SimpleTextBinding simpleTextBinding, BottomButtonBaseBinding bottomButtonBaseBinding) {
        super(bindingComponent, view, tabLayout, viewPager2, simpleTextBinding, bottomButtonBaseBinding);
    }

    static {
        // Include table for 5 slots. The view in slot 0 includes the bottom button into slot 1 and
        // the blocking loading layout into slot 2; slots 3 and 4 are id-mapped.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"new_simple_bottom_button_view", "blocking_loading_layout"}, new int[]{1, 2}, new int[]{R.layout.new_simple_bottom_button_view, R.layout.blocking_loading_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_pager_with_button, 3);
        sViewsWithIds.put(R.id.tab_pager_with_button_2, 4);
    }

}
