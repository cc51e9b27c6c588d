/*
 * On dialog show, sets the positive, neutral and negative buttons to all caps and applies a text
 * color to each whose entry in textColors is not -1.
 */
package dialog;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class DialogButtonColorizer implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final AlertConfig owner;

    public DialogButtonColorizer(AlertConfig owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // -1 keeps the button's default text color
        int[] textColors = {-1, -1, -1};
        // Order matches textColors: positive, neutral, negative.
        int[] buttonIds = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < 3; i++) {
            TextView button = dialog.getButton(buttonIds[i]);
            // Buttons that getButton returns as null are skipped.
            if (button != null) {
                button.setAllCaps(true);
                int color = textColors[i];
                if (color != -1) {
                    button.setTextColor(color);
                }
            }
        }
    }
}
