/*
 * Builds a FormBinding from an inflated form layout. mapBindings walks the view tree into a
 * 17-slot array: slot 0 holds the root, and slots 1 to 16 hold the views whose ids are listed in
 * sViewsWithIds. The private constructor casts chosen slots into the thirteen base-class fields.
 * After that it only tracks a dirty flag, since the form has no variables, observed fields or
 * includes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import com.obmevia.sightplanlib.util.ui.TextViewNoUnderline;
import com.obmevia.sightplanmobile.R;

public final class FormBindingImpl extends FormBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.form_binding_9, 1);
        sViewsWithIds.put(R.id.form_binding_12, 2);
        sViewsWithIds.put(R.id.loading_status_4, 3);
        sViewsWithIds.put(R.id.form_binding_7, 4);
        sViewsWithIds.put(R.id.form_binding_15, 5);
        sViewsWithIds.put(R.id.form_binding_10, 6);
        sViewsWithIds.put(R.id.form_binding_6, 7);
        sViewsWithIds.put(R.id.form_binding_4, 8);
        sViewsWithIds.put(R.id.form_binding_5, 9);
        sViewsWithIds.put(R.id.form_binding_14, 10);
        sViewsWithIds.put(R.id.form_binding_13, 11);
        sViewsWithIds.put(R.id.form_binding_11, 12);
        sViewsWithIds.put(R.id.form_binding_8, 13);
        sViewsWithIds.put(R.id.form_binding, 14);
        sViewsWithIds.put(R.id.form_binding_2, 15);
        sViewsWithIds.put(R.id.form_binding_3, 16);
    }

    public FormBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 17 is the root plus the sixteen ids in the table; there are no includes, hence null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private FormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked by index, not in table order. For example, actionIcon, the first
        // argument, is slot 14, which the table assigns to R.id.form_binding. A view of the wrong
        // type at any slot throws ClassCastException.
        super(bindingComponent, root,
            ((ImageView) bindings[14])
            , ((Group) bindings[16])
            , ((AppCompatButton) bindings[8])
            , ((ProgressBar) bindings[9])
            , ((AppCompatButton) bindings[7])
            , ((TextViewNoUnderline) bindings[13])
            , ((TextView) bindings[1])
            , ((EditText) bindings[6])
            , ((TextView) bindings[12])
            , ((TextView) bindings[2])
            , ((TextView) bindings[11])
            , ((Group) bindings[10])
            , ((EditText) bindings[5])
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Lets DataBindingUtil find this binding from the root view.
        setRootTag(root);
        // Called last, once every field is set; it replaces the all-ones starting flags with 0x1.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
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
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so only invalidateAll dirties the binding.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All ones only until the constructor's invalidateAll runs; after that it is 0x1, or 0 once
     * bound.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
