package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obmevia.sightplanmobile.BR;
import app.R;

public final class ScheduleSelectionHostBinding extends ScheduleSelectionBinding  {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(2);
        // The root, slot 0, holds one include whose binding goes to slot 1.
        includedLayouts.setIncludes(0,
            new String[] {"schedule_selection_layout"},
            new int[] {1},
            new int[] {R.layout.schedule_selection_layout});
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ScheduleSelectionHostBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, null));
    }
    private ScheduleSelectionHostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (app.databinding.TaskScheduleBinding) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the include's container, so the include's rebind requests run through
        // the host.
        setContainedBinding(this.scheduleSelection);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the host's own bit; 0x1 is set only by onChangeScheduleSelection.
                mDirtyFlags = 0x2L;
        }
        scheduleSelection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean host still reports pending work if the include has some.
        if (scheduleSelection.hasPendingBindings()) {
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
        // Keeps the include observing with the same lifecycle as the host.
        scheduleSelection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScheduleSelection((app.databinding.TaskScheduleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScheduleSelection(app.databinding.TaskScheduleBinding ScheduleSelection, int fieldId) {
        // Only BR._all, a change of the whole include, marks the host dirty; any other field id
        // returns false.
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
        // Cleared before the include runs, so a change it reports during that run sets a new bit
        // rather than being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(scheduleSelection);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scheduleSelection
    flag mapping end*/
}
