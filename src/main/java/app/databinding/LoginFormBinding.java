/*
 * Binding for a login form layout: the root and eight views are mapped in one pass, and the root
 * plus the first four views go to the base class. Only variable id 22 is accepted. Dirty bit 1
 * records a change on the observed item, local field 0, and bit 2 a full invalidation.
 * executeBindings clears both without updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.Observable;

import com.google.android.material.textfield.TextInputEditText;
import com.obmevia.sightplanmobile.R;

public final class LoginFormBinding extends EditTextBaseBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Eight view ids fill slots 1 to 8, which together with the root gives the 9 slots
        // requested from mapBindings.
        viewIds.put(R.id.login_form_8, 1);
        viewIds.put(R.id.login_form_2, 2);
        viewIds.put(R.id.login_form, 3);
        viewIds.put(R.id.login_form_3, 4);
        viewIds.put(R.id.login_form_5, 5);
        viewIds.put(R.id.login_form_4, 6);
        viewIds.put(R.id.login_form_7, 7);
        viewIds.put(R.id.login_form_6, 8);
    }

    public LoginFormBinding(DataBindingComponent bindingComponent, View root, TextInputEditText firstEditText, ImageView imageView, TextInputEditText secondEditText, TextInputEditText thirdEditText, ConstraintLayout constraintLayout) {
        super(bindingComponent, root, firstEditText, imageView, secondEditText, thirdEditText, constraintLayout);
    }

    /** Maps the sign-in form's views (slot 0 is the root) and builds the binding. */
    public LoginFormBinding(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIds));
    }

    private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (login_form_8), slot 3 (login_form) and slot 4 (login_form_3) are the edit texts,
        // and slot 2 (login_form_2) is the image.
        this(bindingComponent, root, (TextInputEditText) bindings[1], (ImageView) bindings[2],
                (TextInputEditText) bindings[3], (TextInputEditText) bindings[4], (ConstraintLayout) bindings[0]);
        setRootTag(root);
        // invalidateAll sets bit 2 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // For id 22 the value is cast to Observable and not stored, so a non-Observable value
        // throws ClassCastException. Every other id returns false.
        if (22 == variableId) {
            Observable item = (Observable) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0, the bound item, is observed. Other ids report no change.
        if (localFieldId != 0) {
            return false;
        }
        Observable item = (Observable) object;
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
            // Assigning 2 replaces any item-change bit 1 with the full-invalidation bit.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Both bits are cleared under the lock, and no views are updated here.
            this.mDirtyFlags = 0;
        }
    }
}
