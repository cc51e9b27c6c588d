/*
 * Binds an item header row that has no variables or expressions. It passes its image, text and
 * divider views to CardRowBinding and tracks one dirty bit: invalidateAll sets it and schedules a
 * rebind, and executeBindings clears it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class ItemHeaderBinding extends CardRowBinding  {

    /**
     * Only 0x1L or 0 is ever stored, and each access holds the binding's lock.
     */
    public long dirtyFlags;

    /**
     * Seven view ids mapped to slots 1 to 7, filled once when the class loads and shared by all
     * instances.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.item_header_6, 1);
        viewIds.put(R.id.item_header_7, 2);
        viewIds.put(R.id.item_header_4, 3);
        viewIds.put(R.id.item_header_3, 4);
        viewIds.put(R.id.item_header, 5);
        viewIds.put(R.id.item_header_2, 6);
        viewIds.put(R.id.item_header_5, 7);
    }

    public ItemHeaderBinding(DataBindingComponent bindingComponent, View root,
                             ImageView imageView, TextView textView, TextView textView2,
                             View view, View view2, ConstraintLayout constraintLayout,
                             ImageView imageView2) {
        // Forwards the views without clearing tags or requesting a first pass, so the binding
        // starts with nothing pending.
        super(bindingComponent, root, imageView, textView,
                textView2, view, view2, constraintLayout, imageView2);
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
        // True for every id even though nothing is assigned, because the layout has no variables.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change ever triggers a rebind from here.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // With no expressions, the pass clears the bit and stops.
            this.dirtyFlags = 0;
        }
    }
}
