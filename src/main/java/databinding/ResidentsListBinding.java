/*
 * Holds the residents list screen's views for code to drive: five images, a RecyclerView, two
 * labels, a progress bar, the root layout and the included bottom button binding. The binding has
 * no variables and no observable fields, so a binding pass only clears its own dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout task_property_selection_residents_list. DataBinderMapperImpl maps the slots (the layout tags each bound view
 * binding_N, so no ids are listed) and passes the views to the constructor.
 */
public class ResidentsListBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /** No included layouts are mapped for this binding. */
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // Slot 1 is the bottom button layout, included under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Registers one layout at slot 1 under the root; the name, slot and layout-id arrays match
        // by position.
        sIncludes.setIncludes(0, new String[] {"new_bottom_button_view"}, new int[] {1}, new int[] {com.obmevia.sightplanmobile.R.layout.new_bottom_button_view});
    }

    public final ImageView image6;
    public final ImageView image3;
    public final ImageView image5;
    public final ImageView image4;
    public final ImageView image7;
    public final RecyclerView recycler2;
    public final TextView text10;
    /**
     * hasPendingBindings and executeBindings below check only this binding's own flag and never
     * this include.
     */
    public final app.databinding.BottomButtonBinding2 bottomButton;
    public final ProgressBar progress8;
    public final TextView text9;
    public final ConstraintLayout rootLayout;

    public long mDirtyFlags;

    /**
     * The five ImageView parameters are assigned by position. A swapped pair compiles and moves
     * one image into the other's field.
     */
    public ResidentsListBinding(DataBindingComponent bindingComponent, View root, ImageView image6, ImageView image3, ImageView image5, ImageView image4, ImageView image7, RecyclerView recycler2, TextView text10, app.databinding.BottomButtonBinding2 bottomButton, ProgressBar progress8, TextView text9, ConstraintLayout rootLayout) {
        // The 0 passed here means no observable local fields.
        super(bindingComponent, root, 0);
        this.image6 = image6;
        this.image3 = image3;
        this.image5 = image5;
        this.image4 = image4;
        this.image7 = image7;
        this.recycler2 = recycler2;
        this.text10 = text10;
        this.bottomButton = bottomButton;
        this.progress8 = progress8;
        this.text9 = text9;
        this.rootLayout = rootLayout;
    }

    @Override
    public void invalidateAll() {
        // The lock pairs this write with the read in hasPendingBindings and the reset in
        // executeBindings.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules a pass that ends in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass writes no view; it only resets the flag.
            mDirtyFlags = 0;
        }
    }
}
