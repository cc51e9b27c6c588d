/*
 * Keeps a fragment's submit control in step with three text fields. Only afterTextChanged does any
 * work: after each edit it reads all three fields, writes one validity flag on the fragment, then
 * asks the fragment to refresh its submit state. The before and during callbacks read the variant
 * and do nothing with it. The variant number only picks the order in which the fields are read
 * again, and the outcome is the same for every variant.
 */
package app.assets.viewmodel;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetFragment;

/**
 * Marks the fragment's asset info as set only while all three fields hold text,
 * then refreshes the create button.
 */
public final class AssetFieldsTextWatcher implements TextWatcher {
    /**
     * Selects the check order in afterTextChanged. Values 0 and 1 have their own cases, and any
     * other value falls to the default branch.
     */
    public final int variant;
    public final TextInputEditText firstField;
    public final TextInputEditText secondField;
    public final ReplaceAssetFragment fragment;
    public final TextInputEditText thirdField;

    private final void beforeFirstVariant(CharSequence s, int start, int count, int after) {
    }

    private final void beforeSecondVariant(CharSequence s, int start, int count, int after) {
    }

    private final void beforeThirdVariant(CharSequence s, int start, int count, int after) {
    }

    private final void onFirstVariant(CharSequence s, int start, int before, int count) {
    }

    private final void onSecondVariant(CharSequence s, int start, int before, int count) {
    }

    private final void onThirdVariant(CharSequence s, int start, int before, int count) {
    }

    /**
     * The fields and fragment are stored as given. The fragment is called on every edit, so it
     * must be non-null whenever a watched field changes.
     */
    public AssetFieldsTextWatcher(TextInputEditText firstField, TextInputEditText secondField, ReplaceAssetFragment fragment, TextInputEditText thirdField, int variant) {
        this.variant = variant;
        this.firstField = firstField;
        this.secondField = secondField;
        this.fragment = fragment;
        this.thirdField = thirdField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int variant = this.variant;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int variant = this.variant;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every variant ends with newAssetFieldsValid true exactly when all three fields hold text;
        // variants differ only in the order the fields are checked.
        switch (this.variant) {
            // The flag is first raised if the first two fields are non-empty, then lowered if any
            // of the three is empty, so the second write decides. Example: first "A", second "B",
            // third empty sets true then false, leaving false.
            case 0: {
                CharSequence firstText = this.firstField.getText();
                CharSequence secondText = this.secondField.getText();
                ReplaceAssetFragment fragment = this.fragment;
                if (firstText != null && firstText.length() != 0 && secondText != null && secondText.length() != 0) {
                    fragment.setNewAssetFieldsValid(true);
                }
                CharSequence thirdText = this.thirdField.getText();
                // The first and second fields are read again here rather than reused, and a null
                // text counts the same as an empty one.
                if (thirdText == null || thirdText.length() == 0 || (firstText = this.firstField.getText()) == null || firstText.length() == 0 || (secondText = this.secondField.getText()) == null || secondText.length() == 0) {
                    fragment.setNewAssetFieldsValid(false);
                }

                // This runs after both flag writes, so the refresh sees the settled value rather
                // than the passing true.
                fragment.updateSubmitState();
                return;
            }
            case 1: {
                CharSequence firstText = this.firstField.getText();
                CharSequence secondText = this.secondField.getText();
                ReplaceAssetFragment fragment = this.fragment;
                if (firstText != null && firstText.length() != 0 && secondText != null && secondText.length() != 0) {
                    fragment.setNewAssetFieldsValid(true);
                }

                firstText = this.firstField.getText();
                CharSequence thirdText;
                // This is the same test as variant 0, with the third field checked between the
                // first and second.
                if (firstText == null || firstText.length() == 0 || (thirdText = this.thirdField.getText()) == null || thirdText.length() == 0 || (secondText = this.secondField.getText()) == null || secondText.length() == 0) {
                    fragment.setNewAssetFieldsValid(false);
                }

                fragment.updateSubmitState();
                return;
            }
            default: {
                CharSequence firstText = this.firstField.getText();
                CharSequence secondText = this.secondField.getText();
                ReplaceAssetFragment fragment = this.fragment;
                if (firstText != null && firstText.length() != 0 && secondText != null && secondText.length() != 0) {
                    fragment.setNewAssetFieldsValid(true);
                }

                firstText = this.firstField.getText();
                CharSequence thirdText;
                // The fields are checked in the order first, second, third. When all three are
                // non-empty, neither branch lowers the flag, so it stays true from the earlier
                // write.
                if (firstText == null || firstText.length() == 0 || (secondText = this.secondField.getText()) == null || secondText.length() == 0 || (thirdText = this.thirdField.getText()) == null || thirdText.length() == 0) {
                    fragment.setNewAssetFieldsValid(false);
                }

                fragment.updateSubmitState();
            }
        }
    }
}
