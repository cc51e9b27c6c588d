package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Binding of layout task_creation_base_list_layout. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class BaseListBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /** No included layouts are mapped for this binding. */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final MaterialCheckBox check5;
    public final View view4;
    public final Group group7;
    public final FrameLayout layout8;
    public final View view3;
    public final BottomButtonViewBinding bottomButton;
    public final ConstraintLayout rootLayout;
    public final RecyclerView recycler2;

    public long mDirtyFlags;

    public BaseListBinding(DataBindingComponent bindingComponent, View root, MaterialCheckBox check5, View view4, Group group7, FrameLayout layout8, View view3, BottomButtonViewBinding bottomButton, ConstraintLayout rootLayout, RecyclerView recycler2) {
        super(bindingComponent, root, 0);
        this.check5 = check5;
        this.view4 = view4;
        this.group7 = group7;
        this.layout8 = layout8;
        this.view3 = view3;
        this.bottomButton = bottomButton;
        this.rootLayout = rootLayout;
        this.recycler2 = recycler2;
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
