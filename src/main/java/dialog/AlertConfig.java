/*
 * Mutable settings holder for an alert dialog: texts as strings or resource ids, button listeners,
 * a dismiss listener, context and cancelability.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.obmevia.sightplanmobile.activities.AccessLostDismissListener;

public final class AlertConfig {

    /**
     * -1 marks each resource id as unset.
     */
    public int neutralResId = -1;
    public int positiveResId = -1;
    public int iconResId = -1;
    public int titleResId = -1;
    public int negativeResId = -1;

    /**
     * Null string and listener fields mean unset as well.
     */
    public String title = null;
    public DialogInterface.OnClickListener negativeListener = null;
    public DialogInterface.OnClickListener positiveListener = null;
    public String message = null;
    /**
     * Read and written by getDismissListener and setDismissListener.
     */
    public AccessLostDismissListener customView = null;

    /**
     * The message as a string resource, for callers that have no string yet; -1 marks it unset.
     */
    public int messageResId = -1;

    /**
     * Stays null when the no-argument constructor is used.
     */
    public Context context = null;
    /**
     * Dialogs are cancelable unless this is set to false.
     */
    public boolean cancelable = true;

    public AlertConfig(Context context) {
        this.context = context;
    }

    public AlertConfig() {}

    // The same settings under the names some callers use.

    public int getPositiveButtonText() {
        return positiveResId;
    }

    /**
     * Each accessor reads or writes the same field as its direct counterpart, so
     * setPositiveButtonText(id) and assigning positiveResId = id have the same effect, and the
     * text getters return resource ids, not strings.
     */
    public void setPositiveButtonText(int resId) {
        positiveResId = resId;
    }

    public int getNegativeButtonText() {
        return negativeResId;
    }

    public void setNegativeButtonText(int resId) {
        negativeResId = resId;
    }

    public DialogInterface.OnClickListener getPositiveButtonListener() {
        return positiveListener;
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public DialogInterface.OnClickListener getNegativeButtonListener() {
        return negativeListener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public AccessLostDismissListener getDismissListener() {
        return customView;
    }

    public void setDismissListener(AccessLostDismissListener listener) {
        customView = listener;
    }

}
