/*
 * Turns the holder's add link back on when a dialog is dismissed.
 */
package app.completion3;

import android.content.DialogInterface;

public final class FormDialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final FormFieldViewHolder owner;
    public FormDialogDismissListener(FormFieldViewHolder owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // All three branches run the same step, so kind has no effect here: every dismissal
        // re-enables the add link, however the dialog closed.
        switch (kind) {
            case 0:
                owner.getAddLink().setEnabled(true);
                break;

            case 1:
                owner.getAddLink().setEnabled(true);
                break;

            default:
                owner.getAddLink().setEnabled(true);
        }
    }
}
