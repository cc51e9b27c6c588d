/*
 * Inverse-binding callback that pushes text from one input of an AssetDetailBinding into its
 * AssetFormViewModel whenever that input changes. The constructor fixes fieldId, which selects the
 * input and the setter. The presenter is looked up from the binding on every call, so edits made
 * before it is set are not stored anywhere.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.asset.AssetFormViewModel;

public final class TextInputChangeListenerTwo implements InverseBindingListener {
    public final int fieldId;
    /**
     * Held by reference; the listener reads the binding's current fields on each call.
     */
    public final AssetDetailBinding viewModel;

    public TextInputChangeListenerTwo(AssetDetailBinding assetDetailBinding, int id) {
        this.fieldId = id;
        this.viewModel = assetDetailBinding;
    }

    @Override
    public final void onChange() {
        // Id 0 maps descriptionInput to setMake, id 1 maps quantityInput to setName, and every
        // other id maps totalInput to setSerialNumber, the same setter TextInputChangeListener
        // uses for summaryInput.
        switch (this.fieldId) {
            case 0:
                ItemEditBinding itemEditBinding = this.viewModel;
                String textString = TextViewBindingAdapter.getTextString(itemEditBinding.descriptionInput);
                AssetFormViewModel assetFormViewModel = itemEditBinding.mPresenter;
                if (assetFormViewModel != null) {
                    assetFormViewModel.setMake(textString);
                    return;
                }
                return;
            case 1:
                ItemEditBinding itemEditBinding2 = this.viewModel;
                String a = TextViewBindingAdapter.getTextString(itemEditBinding2.quantityInput);
                AssetFormViewModel assetFormViewModel2 = itemEditBinding2.mPresenter;
                if (assetFormViewModel2 != null) {
                    assetFormViewModel2.setName(a);
                    return;
                }
                return;
            default:
                ItemEditBinding itemEditBinding3 = this.viewModel;
                String textString2 = TextViewBindingAdapter.getTextString(itemEditBinding3.totalInput);
                AssetFormViewModel assetFormViewModel3 = itemEditBinding3.mPresenter;
                if (assetFormViewModel3 != null) {
                    assetFormViewModel3.setSerialNumber(textString2);
                    return;
                }
                return;
        }
    }
}
