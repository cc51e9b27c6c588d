/*
 * Binds an edit-button layout that carries no data. The public constructor maps the layout's views
 * into a six-slot array, clears the root's tag, ties the root to this binding and invalidates it
 * once. After that, only the single pending bit changes: invalidateAll sets it and executeBindings
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obmevia.sightplanmobile.R;

public final class EditButtonBindingImpl extends SimpleBaseBinding {

    /**
     * Five view ids map to slots 1 through 5, with slot 0 as the root, which makes the six slots
     * mapBindings is told to fill.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.edit_button_binding_5, 1);
        viewIdMap.put(R.id.edit_button_binding, 2);
        viewIdMap.put(R.id.edit_button_binding_4, 3);
        viewIdMap.put(R.id.edit_button_binding_3, 4);
        viewIdMap.put(R.id.edit_button_binding_2, 5);
    }

    public EditButtonBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    // Views are looked up once and passed on to this constructor.
    private EditButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 0 passed up means no objects are observed, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L)
                return true;
        }
        return false;
    }


    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * Initialised to -1, but it reads 1 once the constructor's invalidateAll has run, and 0 after
     * each executeBindings.
     */
    public long mDirtyFlags = -1L;

}
