/*
 * Holds two plain views of the selection bottom sheet for code to use, with a binding pass that
 * only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout task_detail_creation_selection_bottom_sheet. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class SelectionBottomSheetBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final View view4;
    public final View view2;

    public long mDirtyFlags;

    /**
     * view4 comes before view2, and both are typed View. Passing them swapped compiles and assigns
     * each to the other field.
     */
    public SelectionBottomSheetBinding(DataBindingComponent bindingComponent, View root, View view4, View view2) {
        super(bindingComponent, root, 0);
        this.view4 = view4;
        this.view2 = view2;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a pass as pending; requestRebind below schedules it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings resets the flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass touches no view and only resets the flag.
            mDirtyFlags = 0;
        }
    }
}
