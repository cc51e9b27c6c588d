/*
 * Coordinates a host layout that has two included child bindings, a map layout and a toolbar, and
 * no data of its own. pendingFlags uses bit 1 for a mapLayout change, bit 2 for a toolbar change
 * and bit 4 for invalidateAll. Invalidation, pending checks, rebinding and the lifecycle owner are
 * all passed on to both children, map layout first.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.obmevia.sightplanmobile.R;

public final class ToolbarMapBindingImpl extends ToolbarMapBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public long pendingFlags;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // The root at index 0 includes obmevia_blue_toolbar into slot 1 and default_map_layout
        // into slot 2.
        includedLayouts.setIncludes(0, new String[]{
                "obmevia_blue_toolbar",
                "default_map_layout"
        }, new int[]{
                1,
                2
        }, new int[]{
                R.layout.obmevia_blue_toolbar,
                R.layout.default_map_layout
        });
    }

    public ToolbarMapBindingImpl(DataBindingComponent bindingComponent, View root, MapListBinding toolbar, ConstraintLayout contentLayout, ToolbarOnlyBinding2 mapLayout) {
        super(bindingComponent, root, toolbar, contentLayout, mapLayout);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.pendingFlags = 4;
        }

        // Both children are invalidated before the rebind is requested, so the pass that follows
        // finds work in each of them.
        this.mapLayout.invalidateAll();
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (this.pendingFlags != 0L) {
                return true;
            }
        }

        // Short-circuits: the toolbar is asked only when neither this binding nor the map layout
        // has anything pending.
        if (this.mapLayout.hasPendingBindings()) {
            return true;
        } else if (this.toolbar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean retval = false;

        switch(localFieldId) {
            case 0:
                ToolbarOnlyBinding2 temp_mapLayout = (ToolbarOnlyBinding2)object;
                // Only fieldId 0 from the map child sets bit 1; any other id leaves the flags
                // alone and returns false.
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingFlags |= 1;
                    }

                    retval = true;
                }

                return retval;
            case 1:
                MapListBinding temp_toolbar = (MapListBinding)object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.pendingFlags |= 2;
                    }

                    retval = true;
                }

                return retval;
            default:
                return retval;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.pendingFlags = 0L;
        }

        // executeBindingsOn runs a child's pending bindings now, so both children are current when
        // this method returns.
        executeBindingsOn(this.mapLayout);
        executeBindingsOn(this.toolbar);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the same owner, so any LiveData they observe follows the same
        // lifecycle as this binding.
        this.mapLayout.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }
}
