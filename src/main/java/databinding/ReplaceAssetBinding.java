/*
 * Binds the replace-asset form: four option rows, two text inputs, an image with a name label, and
 * three included sub-bindings. Code drives the views through getters that give the numbered fields
 * readable names; both toolbar getters return the same binding. Pending state covers the includes:
 * hasPendingBindings reports a change in any of them. executeBindings clears this binding's flag,
 * then runs each include's pending bindings in a fixed order. Four views sit in non-final fields
 * that the constructor never sets, so they stay null until something assigns them.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

/**
 * Binding of layout replace_asset_fragment_layout (the replace-asset form). DataBinderMapperImpl maps the slots (the layout
 * tags each bound view binding_N, so no ids are listed) and passes the views to the constructor. Slot 2 includes the blue
 * toolbar, slot 3 the new asset fields (asset_replacement_list_item_new_asset) and slot 4 the bottom button
 * (new_simple_bottom_button_view); the getters give the views the names the replace-asset screen reads them by.
 */
public class ReplaceAssetBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // The name, slot and layout-id arrays are matched by position. Reordering one array alone
        // pairs a slot with the wrong layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(0, new String[] {"obmevia_blue_toolbar", "asset_replacement_list_item_new_asset", "new_simple_bottom_button_view"}, new int[] {2, 3, 4}, new int[] {com.obmevia.sightplanmobile.R.layout.obmevia_blue_toolbar, com.obmevia.sightplanmobile.R.layout.asset_replacement_list_item_new_asset, com.obmevia.sightplanmobile.R.layout.new_simple_bottom_button_view});
    }

    /** Views of the form that the constructor does not take; DataBinderMapperImpl sets them. */
    public TextView statusLabel;
    /**
     * Not set by the constructor, so getEmailInput returns null until this field is assigned.
     */
    public TextView emailText;
    public View statusRow;
    /** The form's header row; its title shows the screen's heading. */
    public Header header;

    /** The header row's views. */
    public static final class Header {
        public final TextView titleText;

        public Header(TextView titleText) {
            this.titleText = titleText;
        }
    }

    /**
     * Returned by both getToolbarInclude and getToolbarLayout.
     */
    public final app.databinding.ToolbarOnlyBinding2 actionButtons;
    public final FetchingDraweeView drawee29;
    public final TextInputLayout input30;
    public final TextInputEditText edit31;
    public final TextView text32;
    public final app.databinding.BottomButtonBinding bottomButtonView;
    public final TextView text26;
    public final AppCompatRadioButton button24;
    public final ConstraintLayout layout23;
    public final TextView text14;
    public final AppCompatRadioButton button12;
    public final ConstraintLayout layout11;
    public final TextView text10;
    public final AppCompatRadioButton button8;
    public final ConstraintLayout layout7;
    /**
     * layout1 has no getter; code reaches it only through this field.
     */
    public final ConstraintLayout layout1;
    public final TextInputLayout input16;
    public final TextInputEditText edit17;
    /**
     * The included new-asset fields binding; its inputs are reached as
     * getAssetFields().getAssetIdEditText() and the like.
     */
    public final NewAssetItemBinding newAssetItem;
    public final TextView text22;
    public final AppCompatRadioButton button20;
    public final ConstraintLayout layout19;

    public long mDirtyFlags;

    /**
     * Fields are filled by parameter position, not by the numbers in the names. Many parameters
     * share a type, such as four AppCompatRadioButtons and four ConstraintLayouts, so a swapped
     * argument compiles and attaches the wrong view to an option row.
     */
    public ReplaceAssetBinding(DataBindingComponent bindingComponent, View root, app.databinding.ToolbarOnlyBinding2 actionButtons, FetchingDraweeView drawee29, TextInputLayout input30, TextInputEditText edit31, TextView text32, app.databinding.BottomButtonBinding bottomButtonView, TextView text26, AppCompatRadioButton button24, ConstraintLayout layout23, TextView text14, AppCompatRadioButton button12, ConstraintLayout layout11, TextView text10, AppCompatRadioButton button8, ConstraintLayout layout7, ConstraintLayout layout1, TextInputLayout input16, TextInputEditText edit17, NewAssetItemBinding newAssetItem, TextView text22, AppCompatRadioButton button20, ConstraintLayout layout19) {
        // The 0 is the count of observable local fields, so onFieldChange has no field to report
        // on.
        super(bindingComponent, root, 0);
        this.actionButtons = actionButtons;
        this.drawee29 = drawee29;
        this.input30 = input30;
        this.edit31 = edit31;
        this.text32 = text32;
        this.bottomButtonView = bottomButtonView;
        this.text26 = text26;
        this.button24 = button24;
        this.layout23 = layout23;
        this.text14 = text14;
        this.button12 = button12;
        this.layout11 = layout11;
        this.text10 = text10;
        this.button8 = button8;
        this.layout7 = layout7;
        this.layout1 = layout1;
        this.input16 = input16;
        this.edit17 = edit17;
        this.newAssetItem = newAssetItem;
        this.text22 = text22;
        this.button20 = button20;
        this.layout19 = layout19;
    }

    // The replace-asset screen's names for the includes and views.
    public app.databinding.ToolbarOnlyBinding2 getToolbarInclude() {
        return actionButtons;
    }

    /**
     * Returns the same object as getToolbarInclude.
     */
    public app.databinding.ToolbarOnlyBinding2 getToolbarLayout() {
        return actionButtons;
    }

    public NewAssetItemBinding getAssetFields() {
        return newAssetItem;
    }

    public app.databinding.BottomButtonBinding getBottomButton() {
        return bottomButtonView;
    }

    /**
     * Each option row is a layout, a radio button and a label. On-site uses
     * layout7/button8/text10, new asset uses layout11/button12/text14, taken off-site uses
     * layout19/button20/text22, and moved uses layout23/button24/text26.
     */
    public ConstraintLayout getOnSiteOption() {
        return layout7;
    }

    public AppCompatRadioButton getOnSiteRadioButton() {
        return button8;
    }

    public TextView getOnSiteItemListName() {
        return text10;
    }

    public ConstraintLayout getNewAssetOption() {
        return layout11;
    }

    public AppCompatRadioButton getNewAssetRadioButton() {
        return button12;
    }

    public TextView getNewAssetItemListName() {
        return text14;
    }

    public ConstraintLayout getTakenOffSiteOption() {
        return layout19;
    }

    public AppCompatRadioButton getTakenOffSiteRadioButton() {
        return button20;
    }

    public TextView getTakenOffSiteItemListName() {
        return text22;
    }

    public ConstraintLayout getMovedOption() {
        return layout23;
    }

    public AppCompatRadioButton getMovedDiffeerentPlaceRadioButton() {
        return button24;
    }

    public TextView getMovedDiffeerentPlaceItemListName() {
        return text26;
    }

    /**
     * The status field is input16 together with its edit text edit17.
     */
    public TextInputLayout getStatusInput() {
        return input16;
    }

    public TextInputEditText getStatusText() {
        return edit17;
    }

    /**
     * The on-site search field is input30 together with edit31.
     */
    public TextInputLayout getOnSiteSearch() {
        return input30;
    }

    public TextInputEditText getOnSiteText() {
        return edit31;
    }

    /**
     * The image at drawee29; text32 below is its name label.
     */
    public FetchingDraweeView getAvatarView() {
        return drawee29;
    }

    public TextView getAssetNameText() {
        return text32;
    }

    public TextView getEmailInput() {
        return emailText;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks only this binding; the three includes keep their own flags as they are.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns early while holding the lock; the include checks below run after it is
            // released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The includes' changes are executed through this binding (executeBindings).
        return actionButtons.hasPendingBindings() || bottomButtonView.hasPendingBindings() || newAssetItem.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and keeps no value, so no view depends on a variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the includes run. An invalidateAll that arrives during the pass sets
            // the flag again, and a later pass picks it up.
            mDirtyFlags = 0;
        }
        // The includes rebind through this binding (setContainedBinding), so they run here.
        executeBindingsOn(actionButtons);
        // The includes run in order: toolbar, then bottom button, then new asset fields.
        executeBindingsOn(bottomButtonView);
        executeBindingsOn(newAssetItem);
    }
}
