/*
 * Holds no bindable data of its own: the single-selection row's views go to the parent binding,
 * and the only state is a dirty flag. invalidateAll marks it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports it, each under a lock on the instance.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AttachmentRadioItemBinding;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Binding of layout task_edit_single_selection_list_item_view, with the views of AttachmentRadioItemBinding. DataBinderMapperImpl maps the
 * slots (the layout tags each bound view binding_N, so no ids are listed) and passes the views to
 * the constructor.
 */
public class TaskEditSingleSelectionBinding extends AttachmentRadioItemBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Only the value 1 is ever set, by invalidateAll; executeBindings resets it to 0, so it reads
     * as pending or not.
     */
    public long mDirtyFlags;

    public TaskEditSingleSelectionBinding(DataBindingComponent bindingComponent, View root, TextView text6, FrameLayout layout2, FetchingDraweeView drawee4, TextView text7, AppCompatRadioButton button1, FrameLayout layout8) {
        super(bindingComponent, root, text6, layout2, drawee4, text7, button1, layout8);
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
        // Every variable id is reported as handled and nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing bound, a rebind only clears the flag, so after invalidateAll hasPendingBindings
     * stays true until this runs.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
