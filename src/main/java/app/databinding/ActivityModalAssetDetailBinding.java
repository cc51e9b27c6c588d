/*
 * Binds the modal asset detail layout, a FrameLayout root holding a fragment container, with no
 * variables and no observed fields. The public constructor maps the tagged views once through
 * mapBindings, clears the root tag, registers itself on the root view and calls invalidateAll, so
 * a new binding starts with one dirty bit set. executeBindings updates no view and only clears
 * that bit, and hasPendingBindings reports true until it does.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentContainerView;

import com.obmevia.sightplanmobile.R;

public final class ActivityModalAssetDetailBinding extends ViewBindingBase {

    @NonNull
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Puts fragment_header at slot 1 of the array mapBindings returns; slot 0 holds the root.
        viewIds.put(R.id.fragment_header, 1);

    }

    // internal states

    public long dirtyFlags = -1L;


    public ActivityModalAssetDetailBinding(@NonNull View root,
            DataBindingComponent bindingComponent) {

        super(bindingComponent, root, 0);

        // mapBindings walks the view tree under root and fills a 2-entry array indexed by the view
        // tags and by viewIds, so the count must cover the highest slot used.
        final Object[] mapResult =mapBindings(bindingComponent, root,2, null, viewIds);
        FragmentContainerView fragmentContainer = (FragmentContainerView) mapResult[1];



        ((FrameLayout) mapResult[0]).setTag(null);

// Stores this binding on the root view so DataBindingUtil.getBinding(root) can find it later.
setRootTag(root);

        invalidateAll();

    }


    @Override
    public final void invalidateAll() {
        // Bit 0 is the only flag this class tracks, so assigning it overwrites nothing of value;
        // requestRebind then schedules executeBindings.
        synchronized (this) {
            dirtyFlags = 1L; // bit 0
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flags under the same lock that invalidateAll and executeBindings use when
            // they write them.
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
        // Returns true for every id and keeps no reference to the variable.
        return true;
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            // Clearing the flags is the whole rebind: no view changes, and hasPendingBindings
            // turns false.
            this.dirtyFlags = 0;
        }
    }


    /** Inflates the modal asset detail frame and binds it through DataBinderMapperImpl. */
    public static ActivityModalAssetDetailBinding inflate(LayoutInflater inflater) {
        // The view is inflated with no parent and is not attached, so the caller must add it to a
        // container, and no parent layout parameters are applied.
        return DataBindingUtil.inflate(inflater, R.layout.activity_modal_asset_detail, null, false);
    }
}
