/*
 * Declares every view of the asset details form and holds the AssetFormViewModel that two-way
 * bindings write into. The constructor takes views in an order unrelated to the field declarations
 * and stores each in one final field, and inflate produces an instance from the layout.
 * TextInputChangeListener and TextInputChangeListenerTwo read six of the text inputs and
 * mPresenter directly, so edits reach the view model only once a presenter is set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.asset.AssetFormViewModel;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;

public abstract class ItemEditBinding extends ViewDataBinding {
    public static final int NO_FLAGS = 0;
    /**
     * Typed as a binding class, so its views are one level deeper.
     */
    public final AttachmentEditBinding attachmentPicker;
    public final ImageView avatarView;
    /**
     * Read by TextInputChangeListener case 1, which passes its text to setModel.
     */
    public final TextInputEditText amountInput;
    public final TextInputLayout amountLayout;
    /**
     * Read by TextInputChangeListenerTwo case 0, which passes its text to setMake.
     */
    public final TextInputEditText descriptionInput;
    public final TextInputLayout descriptionLayout;
    public final View dividerOne;
    public final View dividerThree;
    public final View dividerTwo;
    public final TextInputEditText extraInput;
    public final TextView hintView;
    public final ImageView iconView;
    public final TextInputEditText nameInput;
    public final NestedScrollView scrollView;
    public final TextInputEditText noteInput;
    public final FetchingDraweeView photoView;
    /**
     * Public and read directly by the change listeners; while it is null they read the text but
     * skip the setter.
     */
    public AssetFormViewModel mPresenter;
    public final FetchingDraweeView logoView;
    /**
     * Read by TextInputChangeListenerTwo case 1, which passes its text to setName.
     */
    public final TextInputEditText quantityInput;
    public final TextInputLayout quantityLayout;
    public final TextInputLayout subtotalLayout;
    public final TextInputLayout totalLayout;
    public final FetchingDraweeView thumbnailView;
    public final FlexboxLayout tagLayout;
    public final ConstraintLayout contentLayout;
    /**
     * Read by the default branch of TextInputChangeListener, which passes its text to
     * setSerialNumber.
     */
    public final TextInputEditText summaryInput;
    /**
     * Read by TextInputChangeListener case 0, which passes its text to setClientAssetId.
     */
    public final TextInputEditText titleInput;
    public final TextView titleView;
    /**
     * Read by the default branch of TextInputChangeListenerTwo, which also passes its text to
     * setSerialNumber.
     */
    public final TextInputEditText totalInput;

    public abstract void setPresenter(AssetFormViewModel assetFormViewModel);

    /**
     * Returns the field as is, without locking, so it may be null.
     */
    public AssetFormViewModel getPresenter() {
        return mPresenter;
    }

    /**
     * For example, the first two arguments become titleInput and nameInput while the attachment
     * binding comes fifth; swapping two arguments of the same type still compiles but silently
     * rewires fields.
     */
    public ItemEditBinding(DataBindingComponent dataBindingComponent, View view, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, ImageView imageView, ImageView imageView2, AttachmentEditBinding attachmentEditBinding, FlexboxLayout flexboxLayout, TextInputEditText textInputEditText3, TextInputLayout textInputLayout, TextInputEditText textInputEditText4, TextInputEditText textInputEditText5, TextInputEditText textInputEditText6, TextInputEditText textInputEditText7, TextInputLayout textInputLayout2, TextInputLayout textInputLayout3, TextView textView, TextInputEditText textInputEditText8, TextInputEditText textInputEditText9, TextInputLayout textInputLayout4, TextInputLayout textInputLayout5, ConstraintLayout constraintLayout, TextView textView2, FetchingDraweeView fetchingDraweeView, FetchingDraweeView fetchingDraweeView2, View view7, View view8, NestedScrollView nestedScrollView, View view9, FetchingDraweeView fetchingDraweeView3) {
        // Reserves two local observable-field slots.
        super((Object) dataBindingComponent, view, 2);
        this.titleInput = textInputEditText;
        this.nameInput = textInputEditText2;
        this.iconView = imageView;
        this.avatarView = imageView2;
        this.attachmentPicker = attachmentEditBinding;
        this.tagLayout = flexboxLayout;
        this.descriptionInput = textInputEditText3;
        this.descriptionLayout = textInputLayout;
        this.amountInput = textInputEditText4;
        this.quantityInput = textInputEditText5;
        this.noteInput = textInputEditText6;
        this.extraInput = textInputEditText7;
        this.amountLayout = textInputLayout2;
        this.quantityLayout = textInputLayout3;
        this.hintView = textView;
        this.summaryInput = textInputEditText8;
        this.totalInput = textInputEditText9;
        this.totalLayout = textInputLayout4;
        this.subtotalLayout = textInputLayout5;
        this.contentLayout = constraintLayout;
        this.titleView = textView2;
        this.photoView = fetchingDraweeView;
        this.thumbnailView = fetchingDraweeView2;
        this.dividerOne = view7;
        this.dividerTwo = view8;
        this.scrollView = nestedScrollView;
        this.dividerThree = view9;
        this.logoView = fetchingDraweeView3;
    }

    /** Inflates create_asset_details_fragment_layout and binds it through DataBinderMapperImpl. */
    public static ItemEditBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil.inflate is generic, so the result is checked against ItemEditBinding on
        // return and a layout bound to another class fails with ClassCastException; with
        // attachToParent true the root is added to parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.create_asset_details_fragment_layout, parent, attachToParent);
    }
}
