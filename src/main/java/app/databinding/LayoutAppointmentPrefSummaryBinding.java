/*
 * Binds the appointment preference summary layout: a ConstraintLayout root with a summary TextView
 * and a RecyclerView. The public constructor maps all three in one mapBindings pass, passes the
 * text and the list on to TextRecyclerBinding, clears the root's tag, tags the root with this
 * binding and calls invalidateAll. With no variables and no observed fields, the only state is one
 * dirty bit, which executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.R;

public final class LayoutAppointmentPrefSummaryBinding extends TextRecyclerBinding {

    @NonNull
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // summary_text goes to slot 1 and recycler_view to slot 2; slot 0 is the root.
        viewIds.put(R.id.summary_text, 1);
        viewIds.put(R.id.recycler_view, 2);

    }

    // internal states

    public long dirtyFlags = -1L;


    public LayoutAppointmentPrefSummaryBinding(@NonNull View root,
            DataBindingComponent bindingComponent) {

        // Three entries, the root plus the two ids above; the mapping runs inside the this(...)
        // argument because no statement may run before that call.
        this(bindingComponent, root, mapBindings(bindingComponent, root,3, null, viewIds));

    }

    // maps the layout's views once and hands them to the superclass
    private LayoutAppointmentPrefSummaryBinding(DataBindingComponent bindingComponent, @NonNull View root,
            Object[] mapResult) {

        // Slot 1 becomes titleText and slot 2 becomes recyclerView; each cast fails with
        // ClassCastException if the layout's view types differ.
        super(bindingComponent, root, (TextView) mapResult[1], (RecyclerView) mapResult[2]);



        ((ConstraintLayout) mapResult[0]).setTag(null);

setRootTag(root);

        // Replaces the initial -1 with bit 0 and schedules the first rebind.
        invalidateAll();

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
