/*
 * Binds the assignment form layout without any data variables. It forwards the root and fourteen
 * child views to FormFieldsBindingBase, observes no fields, and tracks only whether a rebind is
 * pending. invalidateAll sets dirtyFlags to 1 and calls requestRebind, executeBindings clears it
 * back to 0 without touching any view, and hasPendingBindings reports whether it is nonzero. Every
 * read and write of dirtyFlags happens under the instance lock, so a long value is never seen half
 * written by another thread.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmevia.sightplanmobile.R;

public final class AssignmentFormBinding extends FormFieldsBindingBase {
    /**
     * Filled once by the static block below; each key is a layout view id, and the values 1
     * through 22 each appear once.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    /**
     * Nonzero means a rebind is pending; 0 and 1 are the only values this class writes.
     */
    public long dirtyFlags;

    /**
     * Passes every argument straight to FormFieldsBindingBase in the same order, so reordering
     * parameters here changes which view lands in which base field.
     */
    public AssignmentFormBinding(DataBindingComponent bindingComponent, View root, View background, Group detailGroup, TextView endDateView, TextView endTimeView, Group group2, View view5, EditText otherField, Group group3, Group group4, TextView startDateTitleView, TextView startDateView, Group group5, FloatingActionButton startDateTimeView, TextView endDateTitleView) {
        super(bindingComponent, root, background, detailGroup, endDateView, endTimeView, group2, view5, otherField, group3, group4, startDateTitleView, startDateView, group5, startDateTimeView, endDateTitleView);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so returning false means a field change never marks
        // this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the whole job of a rebind is to reset the pending state set by
            // invalidateAll.
            this.dirtyFlags = 0l;
        }
    }

    static {
        // SparseIntArray.put replaces the value on a repeated key, so a duplicated id in this
        // block would drop an earlier entry.
        sViewIds.put(R.id.assignment_form_8, 1);
        sViewIds.put(R.id.assignment_form_10, 2);
        sViewIds.put(R.id.assignment_form_9, 3);
        sViewIds.put(R.id.assignment_form_21, 4);
        sViewIds.put(R.id.assignment_form_6, 5);
        sViewIds.put(R.id.assignment_form_22, 6);
        sViewIds.put(R.id.assignment_form_7, 7);
        sViewIds.put(R.id.assignment_form_13, 8);
        sViewIds.put(R.id.assignment_form_12, 9);
        sViewIds.put(R.id.assignment_form_14, 10);
        sViewIds.put(R.id.assignment_form_19, 11);
        sViewIds.put(R.id.assignment_form_16, 12);
        sViewIds.put(R.id.assignment_form_18, 13);
        sViewIds.put(R.id.assignment_form_17, 14);
        sViewIds.put(R.id.assignment_form_15, 15);
        sViewIds.put(R.id.assignment_form_20, 16);
        sViewIds.put(R.id.assignment_form_11, 17);
        sViewIds.put(R.id.assignment_form_5, 18);
        sViewIds.put(R.id.assignment_form_2, 19);
        sViewIds.put(R.id.assignment_form, 20);
        sViewIds.put(R.id.assignment_form_3, 21);
        sViewIds.put(R.id.assignment_form_4, 22);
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
    public final boolean setVariable(int variableId, Object value) {
        // Returns true for any id and ignores value, so setting a variable here always reports
        // success.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 1 rather than or-ing, which is enough because 1 is the only flag value this
            // class uses.
            this.dirtyFlags = 1;
        }
        // Called after the lock is released, so scheduling the rebind never happens while holding
        // this binding's monitor.
        requestRebind();
    }
}
