package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of layout task_detail_files. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class TaskDetailFilesBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FloatingActionButton button6;
    public final EpoxyRecyclerView recycler2;
    public final ProgressBar progress3;
    public final TextView text5;
    public final TextView text1;

    public long mDirtyFlags;

    public TaskDetailFilesBinding(DataBindingComponent bindingComponent, View root, FloatingActionButton button6, EpoxyRecyclerView recycler2, ProgressBar progress3, TextView text5, TextView text1) {
        super(bindingComponent, root, 0);
        this.button6 = button6;
        this.recycler2 = recycler2;
        this.progress3 = progress3;
        this.text5 = text5;
        this.text1 = text1;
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
