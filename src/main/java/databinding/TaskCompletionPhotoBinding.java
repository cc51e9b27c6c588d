package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.ToolbarIncludeBinding;

/**
 * Binding of layout task_completion_photo_fragment. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class TaskCompletionPhotoBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /** No included layouts are mapped for this binding. */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public final CameraIncludeBinding camera;
    public final ConstraintLayout rootLayout;
    public final ToolbarIncludeBinding toolbar;

    public long mDirtyFlags;

    public TaskCompletionPhotoBinding(DataBindingComponent bindingComponent, View root, CameraIncludeBinding camera, ConstraintLayout rootLayout, ToolbarIncludeBinding toolbar) {
        super(bindingComponent, root, 0);
        this.camera = camera;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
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
