package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.CameraBinding;
import com.obmevia.sightplanmobile.R;

/**
 * Binding of layout task_creation_media_capture_controller. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class MediaCaptureControllerBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /** Slot 1 is the included camera layout (base_camera_view), under the root at slot 0. */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);

    static {
        sIncludes.setIncludes(0, new String[] {"base_camera_view"}, new int[] {1}, new int[] {R.layout.base_camera_view});
    }

    public final CameraBinding camera;

    public long mDirtyFlags;

    public MediaCaptureControllerBinding(DataBindingComponent bindingComponent, View root, CameraBinding camera) {
        super(bindingComponent, root, 0);
        this.camera = camera;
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
