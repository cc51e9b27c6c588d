package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.TextIconBinding;

/**
 * Binding of layout task_edit_subnav_item, with the views of TextIconBinding. DataBinderMapperImpl maps the
 * slots (the layout tags each bound view binding_N, so no ids are listed) and passes the views to
 * the constructor.
 */
public class TaskEditSubnavBinding extends TextIconBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags;

    public TaskEditSubnavBinding(DataBindingComponent bindingComponent, View root, TextView text2, TextView text1, ImageView image4, TextView text3) {
        super(bindingComponent, root, text2, text1, image4, text3);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
