/*
 * Makes an alert dialog's negative button bold as soon as the dialog is shown.
 */
package app.assignment.ui;

import android.content.DialogInterface;
import android.graphics.Typeface;

import androidx.appcompat.app.AlertDialog;

public final class BoldDialogListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    
    public BoldDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // This runs in onShow because AlertDialog creates its buttons only when shown, and
        // getButton returns null before that.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
    }
}
