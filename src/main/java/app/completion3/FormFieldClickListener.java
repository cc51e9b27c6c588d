/*
 * Opens a selection picker for a form field when a view is tapped, passing whether the field is
 * required. The tapped view is disabled until the FormFieldViewHolder companion re-enables it
 * after a delay.
 */
package app.completion3;

import android.view.View;
import android.widget.TextView;

import com.obmevia.sightplanlib.model.task.form.FormField;

public final class FormFieldClickListener implements View.OnClickListener {
    public final FormField field;
    public final FormFieldViewHolder owner;
    public final boolean required;
    public final int kind;

    public FormFieldClickListener(FormFieldViewHolder owner, FormField field, boolean required, int kind) {
        super();

        this.kind = kind;
        this.owner = owner;
        this.field = field;
        this.required = required;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is the holder's action button and hides the keyboard first; any other kind uses
        // the value text view and leaves the keyboard as it is.
        switch (this.kind) {
            case 0:
                FormFieldViewHolder owner = this.owner;
                View button = owner.getActionButton();
                // A disabled view gets no clicks, so taps before the delayed re-enable cannot open
                // a second picker.
                button.setEnabled(false);
                owner.getAdapter().hideKeyboard();
                owner.openSelectionPicker(this.field, this.required);
                FormFieldViewHolder.Companion.reenableAfterDelay(button);
                return;
            default:
                FormFieldViewHolder owner2 = this.owner;
                TextView text = owner2.getValueView();
                text.setEnabled(false);
                owner2.openSelectionPicker(this.field, this.required);
                FormFieldViewHolder.Companion.reenableAfterDelay(text);
        }
    }
}
