package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.asset.AssetFormViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormInputsBinding extends ViewDataBinding {
    public static final int NONE = 0;
    /**
     * Starts null; both getViewModel and getAsset return this one reference.
     */
    public AssetFormViewModel mViewModel;
    @NonNull
    public final TextInputEditText titleInput;
    @NonNull
    public final TextInputLayout titleLayout;
    @NonNull
    public final TextInputEditText subtitleInput;
    @NonNull
    public final TextInputEditText descriptionInput;
    @NonNull
    public final TextInputEditText notesInput;
    @NonNull
    public final TextInputLayout dateLayout;
    @NonNull
    public final TextInputEditText timeInput;
    @NonNull
    public final TextInputLayout timeLayout;
    @NonNull
    public final TextInputEditText locationInput;
    @NonNull
    public final TextInputEditText phoneInput;
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final TextInputEditText websiteInput;
    @NonNull
    public final TextInputEditText addressInput;
    @NonNull
    public final TextInputEditText cityInput;
    @NonNull
    public final TextInputEditText zipInput;
    @NonNull
    public final TextInputEditText countryInput;

    public FormInputsBinding(DataBindingComponent _bindingComponent, View _root, TextInputEditText titleInput, TextInputLayout titleLayout, TextInputEditText subtitleInput, TextInputEditText descriptionInput, TextInputEditText notesInput, TextInputLayout dateLayout, TextInputEditText timeInput, TextInputLayout timeLayout, TextInputEditText locationInput, TextInputEditText phoneInput, TextInputEditText emailInput, TextInputEditText websiteInput, TextInputEditText addressInput, TextInputEditText cityInput, TextInputEditText zipInput, TextInputEditText countryInput) {
        // Four observable slots are reserved for fields the concrete binding watches.
        super((Object) _bindingComponent, _root, 4);
        this.titleInput = titleInput;
        this.titleLayout = titleLayout;
        this.subtitleInput = subtitleInput;
        this.descriptionInput = descriptionInput;
        this.notesInput = notesInput;
        this.dateLayout = dateLayout;
        this.timeInput = timeInput;
        this.timeLayout = timeLayout;
        this.locationInput = locationInput;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.websiteInput = websiteInput;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.zipInput = zipInput;
        this.countryInput = countryInput;
    }

    /**
     * Subclass contract for setting the model; the getters here read mViewModel but never write
     * it.
     */
    public abstract void setViewModel(@Nullable AssetFormViewModel viewModel);

    @Nullable
    public AssetFormViewModel getViewModel() {
        return mViewModel;
    }

    /** The layout's variable under the name the date screen reads it by. */
    @Nullable
    public AssetFormViewModel getAsset() {
        // Returns the same reference as getViewModel, so the two names never disagree and need no
        // extra state.
        return mViewModel;
    }

    // The three date fields of create_assets_specs_fragment_layout under their layout names.
    @NonNull
    public TextInputEditText getCasDatePurchaseEt() {
        // Same object as titleInput, not a copy: text set through either name shows in one widget.
        return titleInput;
    }

    @NonNull
    public TextInputLayout getCasDatePurchaseTil() {
        // Returns titleLayout, the layout that goes with getCasDatePurchaseEt.
        return titleLayout;
    }

    @NonNull
    public TextInputEditText getCasInstallationEt() {
        // Returns notesInput; its layout pair in this class is dateLayout, not a notes layout.
        return notesInput;
    }

    @NonNull
    public TextInputLayout getCasInstallationTil() {
        // Returns dateLayout, paired with getCasInstallationEt.
        return dateLayout;
    }

    @NonNull
    public TextInputEditText getCasManufactureDateEt() {
        // Returns timeInput; getCasManufactureDateTil gives its matching timeLayout.
        return timeInput;
    }

    @NonNull
    public TextInputLayout getCasManufactureDateTil() {
        return timeLayout;
    }

    public static FormInputsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The untyped result is cast to FormInputsBinding on return, so the layout must map to a
        // subclass of it or a ClassCastException is thrown.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.create_assets_specs_fragment_layout, parent, attachToParent);
    }
}
