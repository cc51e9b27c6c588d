/*
 * Binding that wraps two included layouts, a toolbar and a camera view, and forwards invalidation,
 * pending checks, execution and the lifecycle owner to its child bindings footerPart and
 * headerPart. Its own dirty flags use bit 1 for a header change, bit 2 for a footer change and bit
 * 4 for a full invalidation. hasPendingBindings is true if any of these bits is set or either
 * child still has work.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class CameraPlanBinding extends ConstraintBaseBinding {
    public long mDirtyFlags;
    /**
     * Three slots: the root at 0, with the toolbar and camera view includes in slots 1 and 2,
     * attached under the root's index 0 below.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);

    static {
        includedLayouts.setIncludes(0, new String[]{"obmevia_black_toolbar", "base_camera_view"}, new int[]{1, 2}, new int[]{R.layout.obmevia_black_toolbar, R.layout.base_camera_view});
    }

    public CameraPlanBinding(DataBindingComponent bindingComponent, View root, CameraBinding binding, ConstraintLayout layout, ToolbarBinding2 toolbarBinding2) {
        super(bindingComponent, root, binding, layout, toolbarBinding2);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Local field 0 is the header and 1 the footer, and only fieldId 0 counts as a change. A
        // footer event with fieldId 0 sets bit 2 and returns true, while any other field id
        // returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            CameraBinding footer = (CameraBinding) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                    changed = true;
                }
            }
            return changed;
        }
        ToolbarBinding2 header = (ToolbarBinding2) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 4 also drops bits 1 and 2, since the children are invalidated directly
            // below.
            this.mDirtyFlags = 4;
        }
        this.footerPart.invalidateAll();
        this.headerPart.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.footerPart.hasPendingBindings()) {
            return true;
        }
        if (this.headerPart.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The children run their own pending bindings after this binding's flags are cleared.
        ViewDataBinding.executeBindingsOn(this.footerPart);
        ViewDataBinding.executeBindingsOn(this.headerPart);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Both children receive the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.footerPart.setLifecycleOwner(lifecycleOwner);
        this.headerPart.setLifecycleOwner(lifecycleOwner);
    }
}
