/*
 * Concrete binding for one warranty entry row. The constructor passes nine resolved views (edit
 * fields, wrapper layouts and a TextView) to ItemWarrantyBinding in a single call. The class keeps
 * one dirty bit, which invalidateAll sets and executeBindings clears, and it has no variables, no
 * observed fields and no view updates. Because the constructor neither maps views nor invalidates,
 * a new instance reports no pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obmevia.sightplanmobile.R;

public final class CreateAssetWarrantyItemLayoutBinding extends ItemWarrantyBinding {

    @NonNull
    public static final SparseIntArray viewIds;

    static {
        // Slots 1 to 11 for the row's wrapper layouts, edit fields and time_content, in the form
        // mapBindings reads.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.warranty_name_wrapper, 1);
        viewIds.put(R.id.warranty_name_edit, 2);
        viewIds.put(R.id.warranty_price_edit, 3);
        viewIds.put(R.id.warranty_serial_layout, 4);
        viewIds.put(R.id.warranty_serial_wrapper, 5);
        viewIds.put(R.id.warranty_desc_wrapper, 6);
        viewIds.put(R.id.time_content, 7);
        viewIds.put(R.id.warranty_qty_layout, 8);
        viewIds.put(R.id.warranty_qty_wrapper, 9);
        viewIds.put(R.id.warranty_desc_edit, 10);
        viewIds.put(R.id.warranty_serial_edit, 11);

    }

    // internal states

    public long dirtyFlags;


    public CreateAssetWarrantyItemLayoutBinding(DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull TextInputEditText warrantyNameEdit, @NonNull TextInputEditText warrantyPriceEdit,
            @NonNull TextInputLayout warrantySerialLayout, @NonNull TextInputEditText warrantyQtyEdit,
            @NonNull TextInputEditText warrantyDescEdit, @NonNull TextInputLayout warrantyDescWrapper,
            @NonNull TextView warrantyHasNotExpired, @NonNull TextInputEditText warrantySerialEdit,
            @NonNull TextInputLayout warrantySerialWrapper) {

        // Argument order must follow ItemWarrantyBinding's constructor; several arguments share
        // the TextInputEditText or TextInputLayout type, so a swap still compiles and binds the
        // wrong view.
        super(bindingComponent, root, warrantyNameEdit, warrantyPriceEdit, warrantySerialLayout, warrantyQtyEdit, warrantyDescEdit, warrantyDescWrapper, warrantyHasNotExpired, warrantySerialEdit, warrantySerialWrapper);


    }


    @Override
    public final void invalidateAll() {
        // Bit 0 is the only flag, so assigning it drops no other state.
        synchronized (this) {
            dirtyFlags = 1L; // bit 0
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Under the lock, any non-zero value means a rebind is still owed.
        synchronized (this) {
            if (this.dirtyFlags == 0) {
				return false;
			}
        }
        return true;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and keeps nothing.
        return true;
    }
    @Override
    public final void executeBindings() {

        // Only resets the flag; no text or hint is written to the fields.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
