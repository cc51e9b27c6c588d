/*
 * Concrete photo card binding that takes its three views already resolved and binds no data. Its
 * rebind cycle is only the one dirty bit in pendingFlags, which invalidateAll sets before
 * requesting a rebind and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;

public final class PhotoCardBindingImpl extends PhotoCardBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long pendingFlags;

    static {
        // photo_card_binding_2 takes slot 1 and photo_card_binding takes slot 2; slot 0 is the
        // root.
        viewIdIndex.put(R.id.photo_card_binding_2, 1);
        viewIdIndex.put(R.id.photo_card_binding, 2);
    }

    public PhotoCardBindingImpl(DataBindingComponent bindingComponent, View root, ImageView imageView, FetchingDraweeView photoView, ConstraintLayout rootLayout) {
        super(bindingComponent, root, imageView, photoView, rootLayout);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports success for any variable id without storing anything.
        return true;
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
        // Nothing is observed, so no field change ever marks this binding dirty.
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
