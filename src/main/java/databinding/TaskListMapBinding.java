package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obmevia.sightplanlib.AutoFitTextView;

/**
 * Binding of layout task_list_map. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class TaskListMapBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /** No included layouts are mapped for this binding. */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final FrameLayout layout3;
    public final AutoFitTextView text4;
    public final MapIncludeBinding header;
    public final FrameLayout rootFrame;
    public final HeaderBarBinding map;

    public long mDirtyFlags;

    public TaskListMapBinding(DataBindingComponent bindingComponent, View root, FrameLayout layout3, AutoFitTextView text4, MapIncludeBinding header, FrameLayout rootFrame, HeaderBarBinding map) {
        super(bindingComponent, root, 0);
        this.layout3 = layout3;
        this.text4 = text4;
        this.header = header;
        this.rootFrame = rootFrame;
        this.map = map;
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
