package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.TabbedPagerBaseBinding;
import com.google.android.material.tabs.TabLayout;
import com.obmevia.sightplanmobile.shared.NoSwipeViewPager;

/**
 * Binding of layout task_schedule_reminder_parent, with the views of TabbedPagerBaseBinding. DataBinderMapperImpl maps the
 * slots (the layout tags each bound view binding_N, so no ids are listed) and passes the views to
 * the constructor.
 */
public class TaskScheduleReminderParentBinding extends TabbedPagerBaseBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags;

    public TaskScheduleReminderParentBinding(DataBindingComponent bindingComponent, View root, TabLayout tabs1, NoSwipeViewPager pager2) {
        super(bindingComponent, root, tabs1, pager2);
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
