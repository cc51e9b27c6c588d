/*
 * Concrete binding for one resident search result row, built on SimpleBaseBinding, whose viewIds
 * give slots 1 to 4 to the name, phone, email and address views. The constructor forwards the
 * untyped component, the root and the local field count unchanged. After that, only a single dirty
 * bit changes: invalidateAll sets it and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.obmevia.sightplanmobile.R;

public final class SearchResidentItemLayoutBinding extends SimpleBaseBinding {

    @NonNull
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.resident_name, 1);
        viewIds.put(R.id.resident_phone, 2);
        viewIds.put(R.id.resident_email, 3);
        viewIds.put(R.id.resident_address, 4);

    }

    // internal states

    public long dirtyFlags;


    public SearchResidentItemLayoutBinding(Object bindingComponent, View root, int localFieldCount) {

        // No mapping or invalidate runs here, so dirtyFlags stays 0 and hasPendingBindings is
        // false until invalidateAll is called.
        super(bindingComponent, root, localFieldCount);

    }


    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L; // bit 0
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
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
        return true;
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
