/*
 * Records whichever EditText in a form row gains focus as the adapter's focused edit text.
 */
package app.completion3;

import android.view.View;
import android.widget.EditText;

public final class FormFocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final FormFieldViewHolder owner;
    public FormFocusChangeListener(FormFieldViewHolder owner, int kind) {
        super();

        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        FormFieldViewHolder owner;
        EditText editText;
        // Every kind runs the same steps. Losing focus changes nothing, so the adapter keeps the
        // last field that gained focus until another field gains it.
        switch (this.kind) {
            case 0:
                owner = this.owner;
                if (hasFocus) {
                    // The cast throws ClassCastException unless this listener is attached to an
                    // EditText.
                    editText = (EditText) v;
                    owner.getAdapter().setFocusedEditText(editText);
                }
                break;
            case 1:
                owner = this.owner;
                if (hasFocus) {
                    editText = (EditText) v;
                    owner.getAdapter().setFocusedEditText(editText);
                }
                break;
            default:
                owner = this.owner;
                if (hasFocus) {
                    editText = (EditText) v;
                    owner.getAdapter().setFocusedEditText(editText);
                }
        }
    }
}
