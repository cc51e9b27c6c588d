package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obmevia.sightplanmobile.R;

/**
 * Views of one warranty row: its title, the type, coverage and provider fields and the start and end
 * dates with their input layouts. CreateAssetWarrantyItemLayoutBinding is the binding
 * DataBinderMapperImpl builds for create_asset_warranty_item_layout.
 */
public abstract class ItemWarrantyBinding extends ViewDataBinding {
    public final TextInputEditText cawiTypeEt;
    public final TextInputEditText coverageEt;
    public final TextInputLayout cawiTypeTil;
    public final TextInputEditText providerEt;
    public final TextInputEditText cawiStartDateEt;
    public final TextInputLayout cawiStartDateTil;
    public final TextView titleText;
    public final TextInputEditText cawiEndDateEt;
    public final TextInputLayout cawiEndDateTil;

    protected ItemWarrantyBinding(DataBindingComponent bindingComponent, @NonNull View root,
            TextInputEditText cawiTypeEt, TextInputEditText coverageEt, TextInputLayout cawiTypeTil,
            TextInputEditText providerEt, TextInputEditText cawiStartDateEt, TextInputLayout cawiStartDateTil,
            TextView titleText, TextInputEditText cawiEndDateEt, TextInputLayout cawiEndDateTil) {
        // No observed fields: the views change only when set directly.
        super(bindingComponent, root, 0);
        this.cawiTypeEt = cawiTypeEt;
        this.coverageEt = coverageEt;
        this.cawiTypeTil = cawiTypeTil;
        this.providerEt = providerEt;
        this.cawiStartDateEt = cawiStartDateEt;
        this.cawiStartDateTil = cawiStartDateTil;
        this.titleText = titleText;
        this.cawiEndDateEt = cawiEndDateEt;
        this.cawiEndDateTil = cawiEndDateTil;
    }

    /** Inflates one warranty row and binds it through DataBinderMapperImpl. */
    public static ItemWarrantyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.create_asset_warranty_item_layout, parent, attachToParent);
    }
}
