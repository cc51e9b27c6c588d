package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obmevia.sightplanmobile.BR;
import app.R;

public final class CameraToolbarBinding extends ToolbarContentBinding  {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // Slot 0, the root, contains two includes whose bindings go to slots 1 and 2 of the array
        // mapBindings fills.
        includedLayouts.setIncludes(0,
            new String[] {"obmevia_black_toolbar", "base_camera_view"},
            new int[] {1, 2},
            new int[] {R.layout.obmevia_black_toolbar,
                R.layout.base_camera_view});
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public CameraToolbarBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Three slots: the root plus the two includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, null));
    }
    private CameraToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (app.databinding.CameraBinding) bindings[2]
            , (app.databinding.ToolbarBinding2) bindings[1]
            );
        // Makes this binding the container of each include, so rebinds the include requests are
        // routed through this parent.
        setContainedBinding(this.appBar);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.contentBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is this binding's own bit; bits 0x1 and 0x2 belong to the includes and are
                // set only by their change callbacks, so after construction the flags go from all
                // ones to 0x4.
                mDirtyFlags = 0x4L;
        }
        contentBinding.invalidateAll();
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports work pending if either include has some.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentBinding.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is handled as the ToolbarBinding2 and 1 as the CameraBinding; any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeContentBinding((app.databinding.ToolbarBinding2) object, fieldId);
            case 1 :
                return onChangeAppBar((app.databinding.CameraBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentBinding(app.databinding.ToolbarBinding2 ContentBinding, int fieldId) {
        // Only BR._all, a whole-include change, sets a bit; other property ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppBar(app.databinding.CameraBinding AppBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the includes run, so a change they report meanwhile sets a fresh bit
            // instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(contentBinding);
        executeBindingsOn(appBar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentBinding
        flag 1 (0x2L): appBar
    flag mapping end*/
}
