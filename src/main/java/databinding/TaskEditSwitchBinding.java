/*
 * Binds the switch list row with no variables: the constructor forwards five views, two
 * SwitchMaterial, one FetchingDraweeView and two TextView, to the parent binding, and the rest
 * only tracks a dirty flag guarded by synchronized(this).
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.SwitchRowBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Binding of layout task_edit_switch_list_item, with the views of SwitchRowBinding. DataBinderMapperImpl maps the
 * slots (the layout tags each bound view binding_N, so no ids are listed) and passes the views to
 * the constructor.
 */
public class TaskEditSwitchBinding extends SwitchRowBinding {

    /**
     * Stays empty, so no view is looked up by id here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags;

    public TaskEditSwitchBinding(DataBindingComponent bindingComponent, View root, SwitchMaterial switch2, FetchingDraweeView drawee4, TextView text5, SwitchMaterial switch3, TextView text6) {
        super(bindingComponent, root, switch2, drawee4, text5, switch3, text6);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observes no fields, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind: invalidateAll then executeBindings takes
        // hasPendingBindings from true back to false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
