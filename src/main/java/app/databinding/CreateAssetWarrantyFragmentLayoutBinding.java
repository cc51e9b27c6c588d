/*
 * Concrete binding for the asset warranty fragment layout. It forwards its ConstraintLayout root
 * and RecyclerView to ConstraintRecyclerBinding and tracks one dirty bit. It holds no variables
 * and observes nothing, so executeBindings just clears the bit. The constructor does no mapping
 * and no invalidateAll, which leaves dirtyFlags at 0 until invalidateAll is called.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.R;

public final class CreateAssetWarrantyFragmentLayoutBinding extends ConstraintRecyclerBinding {

    @NonNull
    public static final SparseIntArray viewIds;

    static {
        // Slots 1 to 5 for the header, title container, title, add button and label views, in the
        // form mapBindings expects.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.section_header, 1);
        viewIds.put(R.id.title_container, 2);
        viewIds.put(R.id.title, 3);
        viewIds.put(R.id.add_btn, 4);
        viewIds.put(R.id.label_text, 5);

    }

    // internal states

    public long dirtyFlags;


    public CreateAssetWarrantyFragmentLayoutBinding(DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull ConstraintLayout constraintRoot, @NonNull RecyclerView recyclerView) {

        // The header, title and label views named in viewIds get no fields; only the root and the
        // list are stored.
        super(bindingComponent, root, constraintRoot, recyclerView);


    }


    @Override
    public final void invalidateAll() {
        // Overwrites any earlier value with bit 0 and then schedules executeBindings.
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
            // Resetting to 0 is the entire rebind.
            this.dirtyFlags = 0;
        }
    }

}
