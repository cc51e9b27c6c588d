/*
 * Concrete binding for an asset replacement screen, built on the ContactFormBinding layout fields.
 * It receives its views directly through the constructor and writes no values of its own.
 * executeBindings clears its bits and runs the bindings of the three children inputLayout,
 * addressGroup and phoneInputGroup, and invalidateAll and hasPendingBindings fan out to the same
 * three. onFieldChange turns a whole-object change on each of four observed fields into one dirty
 * bit. The static tables describe the layout's included layouts and id-mapped views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

import app.asset.AssetFormViewModel;
import com.obmevia.sightplanmobile.R;

public final class AssetReplacementBinding extends ContactFormBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    /**
     * Dirty bits: 1, 2, 4 and 8 for the four observed fields, and 16 for a full invalidation.
     */
    public long dirtyFlags;

    /**
     * Every view and included binding is handed unchanged to ContactFormBinding. This constructor
     * maps no view tree and calls neither setRootTag nor invalidateAll.
     */
    public AssetReplacementBinding(DataBindingComponent bindingComponent, View view, ToolbarOnlyBinding2 toolbar,
            FetchingDraweeView imageView, TextInputLayout textInputLayout, TextInputEditText inputText,
            TextView titleText, BottomButtonBaseBinding bottomButton, TextView firstOptionText,
            AppCompatRadioButton firstOptionButton, ConstraintLayout firstOptionLayout, TextView secondOptionText,
            AppCompatRadioButton secondOptionButton, ConstraintLayout secondOptionLayout, TextView thirdOptionText,
            AppCompatRadioButton thirdOptionButton, ConstraintLayout thirdOptionLayout, ConstraintLayout contentLayout,
            TextInputLayout secondInputLayout, TextInputEditText secondInputText, EditTextBaseBinding newAssetRow,
            TextView fourthOptionText, AppCompatRadioButton fourthOptionButton, ConstraintLayout fourthOptionLayout) {
        super(bindingComponent, view, toolbar, imageView, textInputLayout, inputText, titleText, bottomButton,
                firstOptionText, firstOptionButton, firstOptionLayout, secondOptionText, secondOptionButton,
                secondOptionLayout, thirdOptionText, thirdOptionButton, thirdOptionLayout, contentLayout,
                secondInputLayout, secondInputText, newAssetRow, fourthOptionText, fourthOptionButton,
                fourthOptionLayout);
    }

    @Override
    public boolean onFieldChange(int id, Object i, int state) {
        boolean result = true;
        switch (id) {
            case 0:
                result = onFieldChangeAssetForm((EditTextBaseBinding) i, state);
                break;
            case 1:
                result = onFieldChangeToolbar((ToolbarOnlyBinding2) i, state);
                break;
            case 2:
                result = onFieldChangeBottomButton((BottomButtonBaseBinding) i, state);
                break;
            case 3:
                result = onFieldChangeViewModel((AssetFormViewModel) i, state);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void executeBindings() {
        // Clears the bits without reading them. Whatever changed, the pass runs the three child
        // bindings, so the bit values matter only to hasPendingBindings.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.inputLayout);
        ViewDataBinding.executeBindingsOn(this.addressGroup);
        ViewDataBinding.executeBindingsOn(this.phoneInputGroup);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 sits above the four field bits, so a full invalidation never collides with them.
            // The children are invalidated as well, so their next passes rewrite everything.
            this.dirtyFlags = 16;
        }
        this.inputLayout.invalidateAll();
        this.addressGroup.invalidateAll();
        this.phoneInputGroup.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while this binding has bits set; otherwise true if any of the three children has
        // pending work. The || chain stops at the first child that does.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.inputLayout.hasPendingBindings() || this.addressGroup.hasPendingBindings() || this.phoneInputGroup.hasPendingBindings();
    }

    /**
     * Each of the four handlers accepts only state 0, the whole-object change, and sets its own
     * bit: row 1, toolbar 2, bottom button 4, view model 8. Any single-property change returns
     * false and triggers no rebind.
     */
    private boolean onFieldChangeToolbar(ToolbarOnlyBinding2 binding, int state) {
        if (state == 0) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChangeAssetForm(EditTextBaseBinding binding, int state) {
        if (state == 0) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChangeBottomButton(BottomButtonBaseBinding binding, int state) {
        if (state == 0) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onFieldChangeViewModel(AssetFormViewModel viewModel, int state) {
        if (state == 0) {
            synchronized (this) {
                this.dirtyFlags = dirtyFlags | 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.inputLayout.setLifecycleOwner(owner);
        this.addressGroup.setLifecycleOwner(owner);
        this.phoneInputGroup.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int id, Object what) {
        boolean result = true;
        // Id 21 is accepted and the value is cast to AssetFormViewModel, so a value of another
        // type throws ClassCastException. Other ids return false.
        if (21 == id) {
            AssetFormViewModel viewModel = (AssetFormViewModel) what;
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    static {
        // Include table for 33 slots. The view in slot 0 includes the toolbar layout into slot 2
        // and the bottom button layout into slot 4. The view in slot 1 includes the new-asset row
        // into slot 3.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(33);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"obmevia_blue_toolbar", "new_simple_bottom_button_view"}, new int[]{2, 4}, new int[]{R.layout.obmevia_blue_toolbar, R.layout.new_simple_bottom_button_view});
        includedLayouts.setIncludes(1, new String[]{"asset_replacement_list_item_new_asset"}, new int[]{3}, new int[]{R.layout.asset_replacement_list_item_new_asset});
        // Resource ids of the id-mapped views with their slots 5 to 32, after the five slots taken
        // by the includes and their containers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.asset_replacement_19, 5);
        sViewsWithIds.put(R.id.asset_replacement_22, 6);
        sViewsWithIds.put(R.id.asset_replacement_16, 7);
        sViewsWithIds.put(R.id.asset_replacement_15, 8);
        sViewsWithIds.put(R.id.asset_replacement_13, 9);
        sViewsWithIds.put(R.id.asset_replacement_14, 10);
        sViewsWithIds.put(R.id.asset_replacement_12, 11);
        sViewsWithIds.put(R.id.asset_replacement_11, 12);
        sViewsWithIds.put(R.id.asset_replacement_9, 13);
        sViewsWithIds.put(R.id.asset_replacement_10, 14);
        sViewsWithIds.put(R.id.asset_replacement, 15);
        sViewsWithIds.put(R.id.asset_replacement_20, 16);
        sViewsWithIds.put(R.id.asset_replacement_21, 17);
        sViewsWithIds.put(R.id.asset_replacement_17, 18);
        sViewsWithIds.put(R.id.asset_replacement_26, 19);
        sViewsWithIds.put(R.id.asset_replacement_25, 20);
        sViewsWithIds.put(R.id.asset_replacement_23, 21);
        sViewsWithIds.put(R.id.asset_replacement_24, 22);
        sViewsWithIds.put(R.id.asset_replacement_8, 23);
        sViewsWithIds.put(R.id.asset_replacement_7, 24);
        sViewsWithIds.put(R.id.asset_replacement_5, 25);
        sViewsWithIds.put(R.id.asset_replacement_6, 26);
        sViewsWithIds.put(R.id.asset_replacement_18, 27);
        sViewsWithIds.put(R.id.asset_detail_18, 28);
        sViewsWithIds.put(R.id.attachment_item_binding2_2, 29);
        sViewsWithIds.put(R.id.asset_replacement_2, 30);
        sViewsWithIds.put(R.id.asset_replacement_3, 31);
        sViewsWithIds.put(R.id.asset_replacement_4, 32);
    }

}
