package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding with no variables. executeBindings writes nothing to any view and only clears the dirty
 * flag. The constructor passes every view to FormFieldsBindingBase unchanged.
 */
public final class AssignmentFormBinding extends FormFieldsBindingBase {
    public static final SparseIntArray sViewIds = new SparseIntArray();
    public long dirtyFlags;

    public AssignmentFormBinding(DataBindingComponent bindingComponent, View root, View background, Group detailGroup, TextView endDateView, TextView endTimeView, Group group2, View view5, EditText otherField, Group group3, Group group4, TextView startDateTitleView, TextView startDateView, Group group5, FloatingActionButton startDateTimeView, TextView endDateTitleView) {
        super(bindingComponent, root, background, detailGroup, endDateView, endTimeView, group2, view5, otherField, group3, group4, startDateTitleView, startDateView, group5, startDateTimeView, endDateTitleView);
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // No fields are observed, so a field change never schedules a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Takes the same lock as invalidateAll and hasPendingBindings, so a clear cannot
        // interleave with a concurrent set of dirtyFlags.
        synchronized (this) {
            this.dirtyFlags = 0l;
        }
    }

    static {
        // Filled once at class load. The keys map to slots 1 to 22, and each key and each slot
        // appears once.
        sViewIds.put(2131362717, 1);
        sViewIds.put(2131362720, 2);
        sViewIds.put(2131362718, 3);
        sViewIds.put(2131363605, 4);
        sViewIds.put(2131362710, 5);
        sViewIds.put(2131363866, 6);
        sViewIds.put(2131362712, 7);
        sViewIds.put(2131363013, 8);
        sViewIds.put(2131362995, 9);
        sViewIds.put(2131363014, 10);
        sViewIds.put(2131363114, 11);
        sViewIds.put(2131363111, 12);
        sViewIds.put(2131363113, 13);
        sViewIds.put(2131363112, 14);
        sViewIds.put(2131363110, 15);
        sViewIds.put(2131363198, 16);
        sViewIds.put(2131362723, 17);
        sViewIds.put(2131362674, 18);
        sViewIds.put(2131362025, 19);
        sViewIds.put(2131362024, 20);
        sViewIds.put(2131362026, 21);
        sViewIds.put(2131362027, 22);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Returns true for any id and ignores obj, so setting a variable here always reports
        // success.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true until the next
            // executeBindings.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
