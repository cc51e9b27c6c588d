package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout task_detail_project_tasks_fragment. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class ProjectTasksBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /** No included layouts are mapped for this binding. */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final BottomButtonViewBinding bottomButton;
    public final ProgressBar progress3;
    public final RecyclerView recycler2;

    public long mDirtyFlags;

    public ProjectTasksBinding(DataBindingComponent bindingComponent, View root, BottomButtonViewBinding bottomButton, ProgressBar progress3, RecyclerView recycler2) {
        super(bindingComponent, root, 0);
        this.bottomButton = bottomButton;
        this.progress3 = progress3;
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
