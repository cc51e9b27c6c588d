/*
 * Binding for a detail summary layout with no variables. Its constructor maps the root and seven
 * views in one pass, hands four text views to the base class, tags the root and invalidates itself
 * so a first rebind is requested. After that the dirty flag moves between 1 and 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.obmevia.sightplanmobile.R;

public final class DetailSummaryBinding extends FourTextBaseBinding {
    /**
     * Starts as -1, all bits set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 1.
     */
    public long mDirtyFlags = -1;
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.detail_summary_3, 1);
        viewIds.put(R.id.detail_summary_5, 2);
        viewIds.put(R.id.detail_summary_4, 3);
        viewIds.put(R.id.detail_summary_2, 4);
        viewIds.put(R.id.switch_attachment_3, 5);
        viewIds.put(R.id.detail_summary_6, 6);
        viewIds.put(R.id.detail_summary, 7);
    }

    public DetailSummaryBinding(View root, DataBindingComponent bindingComponent) {
        // Eight slots: slot 0 for the root plus one per viewIds entry, 1 through 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIds));
    }

    // Receives the views mapped once by the public constructor.
    private DetailSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows viewIds: slot 7 is detail_summary, 1 is detail_summary_3, 5 is
        // switch_attachment_3 and 6 is detail_summary_6.
        super(bindingComponent, root, (TextView) bindings[7], (TextView) bindings[1], (TextView) bindings[5], (TextView) bindings[6]);
        TextView textView = (TextView) bindings[4];
        TextView textView2 = (TextView) bindings[3];
        TextView textView3 = (TextView) bindings[2];
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        // The root layout's tag is cleared, and setRootTag then links this binding to the root
        // view.
        constraintLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
            this.mDirtyFlags = 0;
        }
    }
}
