/*
 * Binds a card layout that has no variables or expressions, keeping one dirty bit that
 * invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import com.obmevia.sightplanmobile.R;

public final class CardBinding extends SimpleBaseBinding {

    public long dirtyFlags;

    /**
     * Four view ids mapped to slots 1 to 4, filled once at class load.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.title, 1);
        viewIds.put(R.id.card_3, 2);
        viewIds.put(R.id.card_2, 3);
        viewIds.put(R.id.card, 4);
    }

    public CardBinding(Object bindingComponent, View root, int localFieldCount) {
        // localFieldCount comes from the caller rather than being fixed here. It sizes the
        // observer slots in ViewDataBinding, even though onFieldChange below never reports a
        // change.
        super(bindingComponent, root, localFieldCount);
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
        // Returns true for every id, since there is nothing to assign.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // A pass only clears the pending bit; no view is written.
            this.dirtyFlags = 0;
        }
    }
}
