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

/**
 * Has no expressions of its own. It tracks dirty bits and forwards binding work to the child
 * bindings. Bits: 1 asset form, 2 toolbar, 4 bottom button, 8 view model, 16 full invalidation.
 */
public final class AssetReplacementBinding extends ContactFormBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;

    /**
     * Takes views that are already resolved. This constructor calls neither mapBindings nor
     * invalidateAll.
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
        // Clearing the flags is all of this binding's own work. The rest happens in the child
        // bindings below.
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
            // Overwrites any pending bits with 16, the full-invalidation bit.
            this.dirtyFlags = 16;
        }
        this.inputLayout.invalidateAll();
        this.addressGroup.invalidateAll();
        this.phoneInputGroup.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Stops at the first child that reports pending work.
        return this.inputLayout.hasPendingBindings() || this.addressGroup.hasPendingBindings() || this.phoneInputGroup.hasPendingBindings();
    }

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
        // Id 21 is reported as handled. Any other id returns false.
        if (21 == id) {
            AssetFormViewModel viewModel = (AssetFormViewModel) what;
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    static {
        // 33 slots. Slot 0 includes the toolbar (slot 2) and the bottom button (slot 4); slot 1
        // includes the new-asset row (slot 3).
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(33);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"obmevia_blue_toolbar", "new_simple_bottom_button_view"}, new int[]{2, 4}, new int[]{2131558812, 2131558739});
        includedLayouts.setIncludes(1, new String[]{"asset_replacement_list_item_new_asset"}, new int[]{3}, new int[]{2131558467});
        // View ids map to slots 5–32.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363210, 5);
        sViewsWithIds.put(2131363215, 6);
        sViewsWithIds.put(2131363051, 7);
        sViewsWithIds.put(2131363050, 8);
        sViewsWithIds.put(2131363048, 9);
        sViewsWithIds.put(2131363049, 10);
        sViewsWithIds.put(2131363003, 11);
        sViewsWithIds.put(2131363002, 12);
        sViewsWithIds.put(2131363000, 13);
        sViewsWithIds.put(2131363001, 14);
        sViewsWithIds.put(2131361968, 15);
        sViewsWithIds.put(2131363213, 16);
        sViewsWithIds.put(2131363214, 17);
        sViewsWithIds.put(2131363071, 18);
        sViewsWithIds.put(2131363604, 19);
        sViewsWithIds.put(2131363603, 20);
        sViewsWithIds.put(2131363601, 21);
        sViewsWithIds.put(2131363602, 22);
        sViewsWithIds.put(2131362957, 23);
        sViewsWithIds.put(2131362956, 24);
        sViewsWithIds.put(2131362954, 25);
        sViewsWithIds.put(2131362955, 26);
        sViewsWithIds.put(2131363072, 27);
        sViewsWithIds.put(2131363120, 28);
        sViewsWithIds.put(2131361970, 29);
        sViewsWithIds.put(2131361983, 30);
        sViewsWithIds.put(2131361984, 31);
        sViewsWithIds.put(2131361985, 32);
    }

}
