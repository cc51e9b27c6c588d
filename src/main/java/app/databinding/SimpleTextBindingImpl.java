/*
 * Binding for a one-text-view layout. It can be built from a view that is already found, or from a
 * root, in which case mapBindings locates the text view by id. It binds no data: pendingFlags
 * holds one dirty bit that invalidateAll sets and executeBindings clears, and no view is written.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class SimpleTextBindingImpl extends SimpleTextBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long pendingFlags;

    static {
        // simple_text_binding takes slot 1, the slot the root constructor casts to TextView;
        // simple_text_binding_2 takes slot 2, and slot 0 is the root.
        viewIdIndex.put(R.id.simple_text_binding, 1);
        viewIdIndex.put(R.id.simple_text_binding_2, 2);
    }

    public SimpleTextBindingImpl(DataBindingComponent bindingComponent, View root, TextView textView) {
        super(bindingComponent, root, textView);
    }

    /** Maps the text view (slot 1) and builds the binding. */
    public SimpleTextBindingImpl(View root, DataBindingComponent bindingComponent) {
        // The array length 3 must stay above the highest slot in viewIdIndex, here 2, or placing
        // that view would index past the end of the array.
        this(bindingComponent, root, (TextView) mapBindings(bindingComponent, root, 3, null, viewIdIndex)[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.pendingFlags = 1;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.pendingFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean retval = false;

        return retval;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.pendingFlags = 0L;
        }
    }
}
