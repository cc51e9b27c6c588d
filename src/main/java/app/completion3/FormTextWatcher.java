/*
 * Copies what the user types into a form field's value and has the adapter recheck required fields
 * after each change. Only afterTextChanged does any work. The kind picks the source: kind 0 reads
 * the holder's text input, and any other kind reads its number input. An emptied input sets the
 * value to null.
 */
package app.completion3;

import android.text.Editable;
import android.text.TextWatcher;

import com.obmevia.sightplanlib.model.task.form.FormField;

public final class FormTextWatcher implements TextWatcher {
    /**
     * 0 means the text input; 1 or any other value means the number input.
     */
    public final int kind;
    public final FormFieldViewHolder owner;
    public final FormField field;
    public FormTextWatcher(FormFieldViewHolder owner, FormField field, int kind) {
        super();

        this.kind = kind;
        this.owner = owner;
        this.field = field;
    }

    private final void onTextEdit(CharSequence text, int start, int before, int count) {
    }

    private final void onTextEditStart(CharSequence text, int start, int before, int count) {
    }

    private final void onTextEditEnd(CharSequence text, int start, int before, int count) {
    }

    private final void onTextEditPreview(CharSequence text, int start, int before, int count) {
    }

    private final void onTextEditCommit(CharSequence text, int start, int before, int count) {
    }

    private final void onTextEditReset(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (kind) {
            case 0:
                break;

            case 1:
                break;

            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (kind) {
            case 0:
                break;

            case 1:
                break;

            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only user edits (focused input) update the field value
        switch (kind) {
            // The typed text is stored as it is, and an empty input becomes null rather than an
            // empty string.
            case 0:
                if (owner.getTextInput().isFocused()) {
                    if (editable.toString().length() == 0) {
                        field.valueHolder = null;
                        // This runs after every change, clearing included, so required-field state
                        // follows each keystroke.
                        owner.getAdapter().checkRequiredFields();
                    } else {
                        field.valueHolder = editable.toString();
                        owner.getAdapter().checkRequiredFields();
                    }
                }
                break;

            case 1:
                // For numbers the stored value comes from the number input's getStringValue. The
                // editable's raw text is only used to check whether the input is empty.
                if (owner.getNumberInput().isFocused()) {
                    if (editable.toString().length() == 0) {
                        field.valueHolder = null;
                        owner.getAdapter().checkRequiredFields();
                    } else {
                        field.valueHolder = owner.getNumberInput().getStringValue();
                        owner.getAdapter().checkRequiredFields();
                    }
                }
                break;

            default:
                // Kinds other than 0 and 1 behave the same as kind 1.
                if (owner.getNumberInput().isFocused()) {
                    if (editable.toString().length() == 0) {
                        field.valueHolder = null;
                        owner.getAdapter().checkRequiredFields();
                    } else {
                        field.valueHolder = owner.getNumberInput().getStringValue();
                        owner.getAdapter().checkRequiredFields();
                    }
                }
        }
    }
}
