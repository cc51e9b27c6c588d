package dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.obmevia.sightplanmobile.activities.AccessLostDismissListener;

public final class AlertConfig {

    /**
     * -1 marks a resource id as unset.
     */
    public int neutralResId = -1;
    public int positiveResId = -1;
    public int iconResId = -1;
    public int titleResId = -1;
    public int negativeResId = -1;

    public String title = null;
    public DialogInterface.OnClickListener negativeListener = null;
    public DialogInterface.OnClickListener positiveListener = null;
    public String message = null;
    public AccessLostDismissListener customView = null;

    public Context context = null;
    /**
     * Dialogs are cancelable unless this is cleared.
     */
    public boolean cancelable = true;

    public AlertConfig(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null; it must be set before the config is used with a context.
     */
    public AlertConfig() {}

}
