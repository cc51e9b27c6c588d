/*
 * Rebinds a host layout whose content is an included camera binding, so each operation mostly
 * forwards to cameraView. pendingFlags uses bit 1 for a change reported by the child and bit 2 for
 * invalidateAll. executeBindings clears both bits and then runs the child's pending bindings, and
 * the lifecycle owner is passed down so the child observes with the same one.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class CameraViewBindingImpl extends CameraViewBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public long pendingFlags;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(2);
        // The root is slot 0 and declares one include, base_camera_view, bound into slot 1.
        includedLayouts.setIncludes(0, new String[]{"base_camera_view"}, new int[]{1}, new int[]{R.layout.base_camera_view});
    }

    public CameraViewBindingImpl(DataBindingComponent bindingComponent, View root, CameraBinding cameraView) {
        super(bindingComponent, root, cameraView);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.pendingFlags = 2;
        }

        // The child is invalidated first, so its own dirty state is already set when the rebind
        // requested next runs it through executeBindingsOn.
        this.cameraView.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.pendingFlags != 0L) {
                return true;
            }
        }

        // Pending when either this binding or the child still has work.
        if (this.cameraView.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean retval = false;

        switch(localFieldId) {
            case 0:
                CameraBinding temp_cameraView = (CameraBinding)object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingFlags |= 1;
                    }

                    retval = true;
                }

                return retval;
            default:
                return retval;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.pendingFlags = 0L;
        }

        executeBindingsOn(this.cameraView);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.cameraView.setLifecycleOwner(lifecycleOwner);
    }
}
