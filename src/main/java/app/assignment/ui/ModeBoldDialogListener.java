/*
 * Bolds an alert dialog's negative button when the dialog is shown. The dialog is held as a field
 * because the onShow argument is only a DialogInterface, which has no getButton.
 */
package app.assignment.ui;

import android.content.DialogInterface;
import android.graphics.Typeface;

import androidx.appcompat.app.AlertDialog;

public final class ModeBoldDialogListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final AlertDialog dialog;
    
    public ModeBoldDialogListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
    
    @Override
    public final void onShow(DialogInterface dialog) {
        // Mode 0 and every other mode apply the identical bold typeface, so the stored mode has no
        // effect on the result.
        switch (mode) {
            case 0:
                this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
                break;
            
            default:
                this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        }
    
    }
}
