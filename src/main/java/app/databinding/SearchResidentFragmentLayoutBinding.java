/*
 * Concrete binding for the resident search form, built on SimpleBaseBinding, whose viewIds list
 * seven name, apartment and street address views. The constructor takes an untyped binding
 * component and a local field count and forwards both unchanged. The class itself tracks one dirty
 * bit that invalidateAll sets and executeBindings clears, with no variables and no observed
 * fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.obmevia.sightplanmobile.R;

public final class SearchResidentFragmentLayoutBinding extends SimpleBaseBinding {

    @NonNull
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.first_name_layout, 1);
        viewIds.put(R.id.first_name, 2);
        viewIds.put(R.id.last_name_layout, 3);
        viewIds.put(R.id.last_name, 4);
        viewIds.put(R.id.apt_number, 5);
        viewIds.put(R.id.street_address_layout, 6);
        viewIds.put(R.id.apt_number_layout, 7);

    }

    // internal states

    public long dirtyFlags;


    public SearchResidentFragmentLayoutBinding(Object bindingComponent, View root, int localFieldCount) {

        // localFieldCount passes through as given; onFieldChange here returns false for whatever
        // slots the caller reserves.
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
