/*
 * Binding for a layout with a single mapped view and no bound variables: setVariable accepts any
 * id without storing it, field changes are ignored, and pending work is one dirty bit.
 * invalidateAll sets that bit and executeBindings clears it, each under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import com.obmevia.sightplanmobile.R;

public final class ActionBarBinding extends SimpleBaseBinding {
    public long mDirtyFlags;
    /**
     * Maps the shimmer_list_with_toolbar view id to binding slot 1.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.shimmer_list_with_toolbar, 1);
    }

    public ActionBarBinding(Object bindingComponent, View root, int numBindings) {
        super(bindingComponent, root, numBindings);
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
