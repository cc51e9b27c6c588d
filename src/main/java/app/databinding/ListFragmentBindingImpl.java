/*
 * Concrete ListFragmentBinding that binds no data: views come in through the constructor, no
 * fields are observed, and dirtyFlags is the only state. invalidateAll sets it to 1 and schedules
 * a rebind, executeBindings clears it to 0, and hasPendingBindings reports whether it is nonzero,
 * all under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmevia.sightplanmobile.R;

public final class ListFragmentBindingImpl extends ListFragmentBinding {
    /**
     * Six entries with values 1 to 6, filled once when the class loads.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    public long dirtyFlags;

    public ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, FloatingActionButton addButton, EpoxyRecyclerView recyclerView, ProgressBar progressBar, TextView emptyTextView, TextView errorTextView) {
        super(bindingComponent, root, addButton, recyclerView, progressBar, emptyTextView, errorTextView);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0l;
        }
    }

    static {
        sViewIds.put(R.id.list_fragment_binding_6, 1);
        sViewIds.put(R.id.list_fragment_binding_2, 2);
        sViewIds.put(R.id.list_fragment_binding_3, 3);
        sViewIds.put(R.id.list_fragment_binding_5, 4);
        sViewIds.put(R.id.list_fragment_binding_4, 5);
        sViewIds.put(R.id.list_fragment_binding, 6);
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
        // Reports success for every id but stores nothing, so a variable set here never reaches
        // any view.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Called outside the lock, so scheduling never happens while holding this binding's
        // monitor.
        requestRebind();
    }
}
