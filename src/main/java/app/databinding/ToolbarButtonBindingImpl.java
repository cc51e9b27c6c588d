/*
 * Receives its views and the toolbar binding through the constructor. The toolbar is a binding
 * with its own dirty state, so each step here also reaches it. invalidateAll invalidates it,
 * hasPendingBindings consults it, setLifecycleOwner forwards the owner, onFieldChange records slot
 * 0 changes, and executeBindings runs its bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class ToolbarButtonBindingImpl extends ToolbarButtonBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"obmevia_blue_toolbar"},
            new int[] {1},
            new int[] {com.obmevia.sightplanmobile.R.layout.obmevia_blue_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_button_binding_2, 2);
        sViewsWithIds.put(R.id.toolbar_button_binding_3, 3);
        sViewsWithIds.put(R.id.toolbar_button_binding, 4);
        sViewsWithIds.put(R.id.toolbar_button_binding_4, 5);
    }

    public ToolbarButtonBindingImpl(DataBindingComponent bindingComponent, View root, View dividerView,
            TextView primaryText, AppCompatButton primaryTextButton, ToolbarOnlyBinding2 toolbar) {
        // Does not invalidate, so mDirtyFlags stays 0 until invalidateAll is called.
        super(bindingComponent, root, dividerView, primaryText, primaryTextButton, toolbar);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The toolbar's flags are separate, so it is invalidated on its own.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending toolbar work counts as pending here.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // So the toolbar observes the same lifecycle.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            // Slot 0 is the only slot, declared by the 1 passed in ToolbarButtonBinding.
            return false;
        }
        ToolbarOnlyBinding2 changedBinding = (ToolbarOnlyBinding2) object;
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: 0x2 after invalidateAll becomes 0x3; executeBindings returns it to
                    // 0.
                    mDirtyFlags |= 0x1L;
                    changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Cleared first, so a change arriving while the toolbar binds sets the bits again.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    // bit 0: included toolbar changed, bit 1: full rebind requested
    public long mDirtyFlags;
}
