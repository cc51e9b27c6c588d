/*
 * Binds the task files list on top of ListFragmentBinding, which takes a button, an Epoxy list, a
 * progress bar and two labels. This class adds only a dirty flag and an empty binding pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ListFragmentBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of layout task_detail_files, with the views of ListFragmentBinding. DataBinderMapperImpl maps the
 * slots (the layout tags each bound view binding_N, so no ids are listed) and passes the views to
 * the constructor.
 */
public class TaskDetailFilesBinding extends ListFragmentBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags;

    /**
     * Views are forwarded in the order ListFragmentBinding expects. text5 comes before text1, and
     * both are TextViews, so swapping them compiles and exchanges the labels.
     */
    public TaskDetailFilesBinding(DataBindingComponent bindingComponent, View root, FloatingActionButton button6, EpoxyRecyclerView recycler2, ProgressBar progress3, TextView text5, TextView text1) {
        super(bindingComponent, root, button6, recycler2, progress3, text5, text1);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a full rebind as pending under the lock.
            mDirtyFlags = 1L;
        }
        // Schedules executePendingBindings, which calls executeBindings below.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero until the scheduled pass runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id but keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass writes no view and only resets the flag.
            mDirtyFlags = 0;
        }
    }
}
