/*
 * Wires a list layout that embeds a bottom-button layout. mapBindings walks the inflated view tree
 * once and fills an eight-slot array: slot 0 is the root, slot 1 the included button binding, and
 * slots 2 to 7 the views listed in sViewsWithIds. The private constructor hands those slots to the
 * base class. After that the included binding is driven through this one, so invalidation, pending
 * checks, the lifecycle owner and execution all pass down to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import com.obmevia.sightplanmobile.R;

public final class BottomButtonRecyclerBindingImpl extends ListWithBottomButtonBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: the root, the include and six id-mapped views; the count must match the 8
        // passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Inside slot 0, the include named new_simple_bottom_button_view goes to slot 1 and is
        // bound with that layout's own binding class.
        sIncludes.setIncludes(0, 
            new String[] {"new_simple_bottom_button_view"},
            new int[] {1},
            new int[] {com.obmevia.sightplanmobile.R.layout.new_simple_bottom_button_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_button_recycler_binding_4, 2);
        sViewsWithIds.put(R.id.shimmer_list_with_toolbar, 3);
        sViewsWithIds.put(R.id.bottom_button_recycler_binding_3, 4);
        sViewsWithIds.put(R.id.simple_text_binding, 5);
        sViewsWithIds.put(R.id.bottom_button_recycler_binding_2, 6);
        sViewsWithIds.put(R.id.bottom_button_recycler_binding, 7);
    }

    public BottomButtonRecyclerBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BottomButtonRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must agree with sViewsWithIds. For example, slot 3, mapped from
        // shimmer_list_with_toolbar, is passed as the RecyclerView, and a view of another type at
        // that slot throws ClassCastException.
        super(bindingComponent, root,
            ((TextView) bindings[7])
            , ((FrameLayout) bindings[6])
            , ((View) bindings[4])
            , ((TextView) bindings[2])
            , (BottomButtonBaseBinding) bindings[1]
            , ((RecyclerView) bindings[3])
            , ((ProgressBar) bindings[5])
            );
        // Makes this the containing binding of the include, so the include's rebind requests go
        // through this binding.
        setContainedBinding(this.bottomButton);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from that view
        // later.
        setRootTag(root);
        // Runs only after every field is set, so the first rebind sees all views; it replaces the
        // all-ones starting flags with 0x2.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The include keeps its own dirty flags, so it is invalidated separately.
        bottomButton.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here even when this binding's own flags
        // are 0.
        if (bottomButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the include observes the same lifecycle.
        this.bottomButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        BottomButtonBaseBinding changedBinding = (BottomButtonBaseBinding) object;
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: after invalidateAll the flags are 0x2; this OR makes them 0x3, and
                    // executeBindings later resets them to 0.
                    mDirtyFlags |= 0x1L;
                    changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Cleared before the include runs, so bits set by a change during that run remain for
            // the next pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(bottomButton);
    }

    // bit 0: included bottom button changed, bit 1: full rebind requested
    public long mDirtyFlags = 0xffffffffffffffffL;
}
