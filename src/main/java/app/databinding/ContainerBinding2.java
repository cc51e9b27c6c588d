/*
 * Binds a simple container layout that has no variables. The one view goes to ContainerBinding,
 * and a single dirty bit is set by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class ContainerBinding2 extends ContainerBinding  {

    /**
     * Only ever 0x1L or 0, and changed only inside synchronized(this).
     */
    public long dirtyFlags;

    /**
     * Three view ids mapped to slots 1 to 3. The title id here is a separate entry from the same
     * id in other bindings' tables.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.container_binding2, 1);
        viewIds.put(R.id.title, 2);
        viewIds.put(R.id.container_binding2_2, 3);
    }

    public ContainerBinding2(DataBindingComponent bindingComponent, View root,
                             ViewGroup viewGroup) {
        // Forwards the view and requests no initial rebind, so nothing is pending until
        // invalidateAll is called.
        super(bindingComponent, root, viewGroup);
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as set while nothing is stored, because the layout has no variables.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No expressions exist, so clearing the bit is all a rebind does.
            this.dirtyFlags = 0;
        }
    }
}
