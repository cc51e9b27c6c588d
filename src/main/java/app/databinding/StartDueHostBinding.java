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

public final class StartDueHostBinding extends StartDueBinding  {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(2);
        // One include under the root: its binding lands in slot 1 of the array built by
        // mapBindings.
        includedLayouts.setIncludes(0,
            new String[] {"start_due_schedule_layout"},
            new int[] {1},
            new int[] {R.layout.start_due_schedule_layout});
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public StartDueHostBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, null));
    }
    private StartDueHostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (app.databinding.TaskScheduleBinding2) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the host as the include's container, so rebinds the include asks for go
        // through the host.
        setContainedBinding(this.startDueSchedule);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Starts with the host's own bit; an include change adds 0x1, giving 0x3.
                mDirtyFlags = 0x2L;
        }
        startDueSchedule.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The host counts as pending while the include has work, even with its own flags at zero.
        if (startDueSchedule.hasPendingBindings()) {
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
        // The include observes with the same owner as the host.
        startDueSchedule.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStartDueSchedule((app.databinding.TaskScheduleBinding2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStartDueSchedule(app.databinding.TaskScheduleBinding2 StartDueSchedule, int fieldId) {
        // A change to a single property of the include returns false and leaves the host clean.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Reset before the include runs, so a bit set during that run survives for the next
            // pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(startDueSchedule);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): startDueSchedule
    flag mapping end*/
}
