/*
 * Passes ready-made camera-screen views straight through the constructor to the base class. There
 * are no variables, observed fields or includes, so the only state is mDirtyFlags: invalidateAll
 * sets it, hasPendingBindings reads it, and executeBindings clears it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmevia.sightplanmobile.R;

public final class CameraPreviewBindingImpl extends CameraPreviewBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.media_capture_button, 2);
        sViewsWithIds.put(R.id.camera_preview_binding_6, 3);
        sViewsWithIds.put(R.id.camera_preview_binding_2, 4);
        sViewsWithIds.put(R.id.camera_preview_binding_4, 5);
        sViewsWithIds.put(R.id.camera_preview_binding_3, 6);
        sViewsWithIds.put(R.id.camera_preview_binding_5, 7);
        sViewsWithIds.put(R.id.camera_preview_binding_7, 8);
        sViewsWithIds.put(R.id.camera_preview_binding, 9);
    }

    public CameraPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
            FloatingActionButton floatingButton, PreviewView previewView, ProgressBar progressBar,
            VideoView videoView, Button primaryButton, MaterialToolbar toolbar, View overlayView,
            Button secondaryButton, RelativeLayout rootLayout) {
        // Unlike the mapBindings constructors, this one never calls invalidateAll, so a new
        // instance reports no pending bindings.
        super(bindingComponent, root, floatingButton, previewView, progressBar, videoView, primaryButton, toolbar,
            overlayView, secondaryButton, rootLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Every variable id is accepted and nothing is stored.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observed field exists whose change could dirty this binding.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts at 0; only invalidateAll sets it, to 0x1, and executeBindings sets it back to 0.
     */
    public long mDirtyFlags;
}
