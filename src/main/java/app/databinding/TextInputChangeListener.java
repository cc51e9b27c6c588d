/*
 * Inverse-binding callback that copies text from one input of an AssetDetailBinding into its
 * AssetFormViewModel when the view reports an edit. fieldId, fixed at construction, picks the
 * input and the setter. The binding's mPresenter is read on each call, so a presenter set later is
 * still reached, and while it is null the text is dropped.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.asset.AssetFormViewModel;

public final class TextInputChangeListener implements InverseBindingListener {
    public final int fieldId;
    /**
     * Assigned to ItemEditBinding variables below, so AssetDetailBinding is a subtype of
     * ItemEditBinding.
     */
    public final AssetDetailBinding viewModel;

    public TextInputChangeListener(AssetDetailBinding assetDetailBinding, int id) {
        this.fieldId = id;
        this.viewModel = assetDetailBinding;
    }

    @Override
    public final void onChange() {
        // Id 0 sends titleInput text to setClientAssetId, id 1 sends amountInput text to setModel,
        // and any other id, such as 2 or -1, falls to default.
        switch (this.fieldId) {
            case 0:
                ItemEditBinding itemEditBinding = this.viewModel;
                String textString = TextViewBindingAdapter.getTextString(itemEditBinding.titleInput);
                AssetFormViewModel assetFormViewModel = itemEditBinding.mPresenter;
                if (assetFormViewModel != null) {
                    assetFormViewModel.setClientAssetId(textString);
                    return;
                }
                return;
            case 1:
                ItemEditBinding itemEditBinding2 = this.viewModel;
                String a = TextViewBindingAdapter.getTextString(itemEditBinding2.amountInput);
                AssetFormViewModel assetFormViewModel2 = itemEditBinding2.mPresenter;
                if (assetFormViewModel2 != null) {
                    assetFormViewModel2.setModel(a);
                    return;
                }
                return;
            default:
                ItemEditBinding itemEditBinding3 = this.viewModel;
                // Text is read even when the presenter is null; only the setter call is skipped.
                String textString2 = TextViewBindingAdapter.getTextString(itemEditBinding3.summaryInput);
                AssetFormViewModel assetFormViewModel3 = itemEditBinding3.mPresenter;
                if (assetFormViewModel3 != null) {
                    assetFormViewModel3.setSerialNumber(textString2);
                    return;
                }
                return;
        }
    }
}
