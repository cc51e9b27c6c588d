/*
 * Concrete ListWithToolbarBinding that coordinates two included child bindings, a toolbar and a
 * bottom button, alongside its own views. Every lifecycle, invalidation, pending-bindings check
 * and binding pass is forwarded to both children, toolbar first. The parent binds no variables, so
 * its dirty flags only record which child changed or that a full rebind is due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import com.obmevia.sightplanmobile.R;

public final class ListWithToolbarBindingImpl extends ListWithToolbarBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Eleven slots: root slot 0 includes obmevia_blue_toolbar into slot 2, the view at slot 1
        // includes new_bottom_button_view into slot 3, and slots 4 to 10 come from sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"obmevia_blue_toolbar"},
            new int[]{2}, new int[]{R.layout.obmevia_blue_toolbar});
        sIncludes.setIncludes(1, new String[]{"new_bottom_button_view"},
            new int[]{3}, new int[]{R.layout.new_bottom_button_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_with_toolbar_binding_5, 4);
        sViewsWithIds.put(R.id.list_with_toolbar_binding_4, 5);
        sViewsWithIds.put(R.id.list_with_toolbar_binding_3, 6);
        sViewsWithIds.put(R.id.list_with_toolbar_binding, 7);
        sViewsWithIds.put(R.id.list_with_toolbar_binding_6, 8);
        sViewsWithIds.put(R.id.list_with_toolbar_binding_7, 9);
        sViewsWithIds.put(R.id.list_with_toolbar_binding_2, 10);
    }
    /* flag mapping
        flag 0 (0x1L): toolbarOnlyBinding
        flag 1 (0x2L): bottomButtonBinding
        flag 2 (0x4L): full rebind
    flag mapping end*/
    public long mDirtyFlags;

    public ListWithToolbarBindingImpl(DataBindingComponent bindingComponent,
        View root, View art,
        BottomButtonBinding2 bottomButtonBinding, FrameLayout listItemRecyclerViewProgressBar,
        ProgressBar loadingSpinner, RecyclerView recyclerView,
        ConstraintLayout recyclerViewRow,
        TextView text1, TextView newUiItemListSelectedSubtext,
        ToolbarOnlyBinding2 toolbarOnlyBinding) {
        super(bindingComponent, root, art, bottomButtonBinding,
            listItemRecyclerViewProgressBar, loadingSpinner,
            recyclerView, recyclerViewRow, text1, newUiItemListSelectedSubtext,
            toolbarOnlyBinding);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the owner, so their own bindings run against the same lifecycle as the
        // list.
        toolbarOnlyBinding.setLifecycleOwner(lifecycleOwner);
        bottomButtonBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit 0x4, dropping any child bits. Each child is
            // invalidated too, so it rebinds in the same pass.
            mDirtyFlags = 0x4L;
        }
        toolbarOnlyBinding.invalidateAll();
        bottomButtonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending if the parent has any bit set or either child has work. For example, after
        // onChangeBottomButtonBinding sets 0x2, this returns true before the children are asked.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarOnlyBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 carries the toolbar binding and field 1 the bottom button binding,
        // matching the casts. An unknown id returns false and marks nothing.
        switch (localFieldId) {
            case 0:
                return onChangeToolbarBinding((app.databinding.ToolbarOnlyBinding2) object, fieldId);
            case 1:
                return onChangeBottomButtonBinding((app.databinding.BottomButtonBinding2) object,
                    fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarBinding(app.databinding.ToolbarOnlyBinding2 ToolbarBinding,
        int fieldId) {
        // Only fieldId 0, the whole-object change, sets the toolbar bit 0x1 and requests a rebind
        // by returning true.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBottomButtonBinding(
        app.databinding.BottomButtonBinding2 BottomButtonBinding, int fieldId) {
        // Same rule for the bottom button, which owns bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the children run, so a change reported while they bind sets
            // a fresh bit that hasPendingBindings will report.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarOnlyBinding);
        executeBindingsOn(bottomButtonBinding);
    }
}
