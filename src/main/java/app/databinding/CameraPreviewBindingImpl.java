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

/**
 * Camera screen binding with no variables and no includes. The caller passes every view in
 * directly.
 */
public final class CameraPreviewBindingImpl extends CameraPreviewBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to binding slots 2 to 9.
        sViewsWithIds.put(2131363628, 2);
        sViewsWithIds.put(2131363441, 3);
        sViewsWithIds.put(2131362113, 4);
        sViewsWithIds.put(2131362115, 5);
        sViewsWithIds.put(2131362114, 6);
        sViewsWithIds.put(2131363230, 7);
        sViewsWithIds.put(2131363917, 8);
        sViewsWithIds.put(2131362110, 9);
    }

    public CameraPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
            FloatingActionButton floatingButton, PreviewView previewView, ProgressBar progressBar,
            VideoView videoView, Button primaryButton, MaterialToolbar toolbar, View overlayView,
            Button secondaryButton, RelativeLayout rootLayout) {
        super(bindingComponent, root, floatingButton, previewView, progressBar, videoView, primaryButton, toolbar,
            overlayView, secondaryButton, rootLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // With no variables, bit 0 only records that a rebind was requested.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        // There are no expressions to bind, so executing only clears the pending flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts at 0 and the constructor never calls invalidateAll, so nothing is pending until a
     * caller invalidates.
     */
    public long mDirtyFlags;
}
