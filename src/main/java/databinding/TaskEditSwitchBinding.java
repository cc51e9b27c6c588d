package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Binding of layout task_edit_switch_list_item. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class TaskEditSwitchBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final SwitchMaterial switch2;
    public final FetchingDraweeView drawee4;
    public final TextView text5;
    public final SwitchMaterial switch3;
    public final TextView text6;

    public long mDirtyFlags;

    public TaskEditSwitchBinding(DataBindingComponent bindingComponent, View root, SwitchMaterial switch2, FetchingDraweeView drawee4, TextView text5, SwitchMaterial switch3, TextView text6) {
        super(bindingComponent, root, 0);
        this.switch2 = switch2;
        this.drawee4 = drawee4;
        this.text5 = text5;
        this.switch3 = switch3;
        this.text6 = text6;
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
