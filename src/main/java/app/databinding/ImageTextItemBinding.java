/*
 * Binds an image-and-text row with no data variables, forwarding its icon, label, value and
 * divider to SpecificationRowBindingBase. Its only state is dirtyFlags: invalidateAll sets it to 1
 * and requests a rebind, executeBindings resets it to 0 without touching any view, and
 * hasPendingBindings reports it, each under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.obmevia.sightplanmobile.R;

public final class ImageTextItemBinding extends SpecificationRowBindingBase {
    /**
     * Four entries with values 1 to 4, set once when the class loads.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    public long dirtyFlags;

    public ImageTextItemBinding(DataBindingComponent bindingComponent, View root, ImageView iconView, TextView labelView, TextView valueView, View divider) {
        super(bindingComponent, root, iconView, labelView, valueView, divider);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never schedule a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0l;
        }
    }

    static {
        sViewIds.put(R.id.image_text_item, 1);
        sViewIds.put(R.id.image_text_item_2, 2);
        sViewIds.put(R.id.image_text_item_3, 3);
        sViewIds.put(R.id.image_text_item_4, 4);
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
        // Reports success for any id, and value is discarded.
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
