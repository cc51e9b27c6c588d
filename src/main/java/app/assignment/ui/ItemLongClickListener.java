/*
 * Handles a long press on a user row tied to a progress item. It routes to an escalation dialog, a
 * confirmation dialog or the owner's call picker. The route depends on the mode, on network state
 * and on whether the user is a resident or answering service for the item's location root.
 */
package app.assignment.ui;

import android.view.View;

import app.di2.AppSession;
import app.network.NetworkMonitor;
import app.util.AppHelpers;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.user.SPUser;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final TaskInfoRowsController owner;
    public final SPProgressItem progressItem;
    public final SPUser user;
    
    public ItemLongClickListener(int mode, SPProgressItem progressItem, SPUser user, TaskInfoRowsController owner) {
        this.mode = mode;
        this.owner = owner;
        this.progressItem = progressItem;
        this.user = user;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        // Both branches return true, which tells Android the long press is consumed, so no
        // ordinary click follows it.
        switch (mode) {
            case 0:
                boolean isOnline = NetworkMonitor.instance.isConnected();
                // In mode 0 an offline resident falls through to the call picker, so there is no
                // confirmation step in this mode.
                if (AppHelpers.isResidentOrAnsweringService(progressItem.getLocationRoot(), user) && isOnline) {
                    TaskInfoRowsController.showEscalationDialog(owner, user, v.getContext(), progressItem);
                } else {
                    owner.showCallPicker(AppSession.getInstance().user, user, false, false, false, progressItem);
                }
                return true;
    
            default:
                boolean isOnline2 = NetworkMonitor.instance.isConnected();
                // Three outcomes here: an online resident gets the escalation dialog, an offline
                // resident gets the confirmation dialog, and anyone else gets the picker.
                if (AppHelpers.isResidentOrAnsweringService(progressItem.getLocationRoot(), user)) {
                    if (isOnline2) {
                        TaskInfoRowsController.showEscalationDialog(owner, user, v.getContext(), progressItem);
                    } else {
                        TaskInfoRowsController.showConfirmDialog(owner, user, v.getContext(), progressItem, true);
                    }
                } else {
                    // From a long press all three picker flags are false, unlike the tap handler,
                    // which passes true as the last one.
                    owner.showCallPicker(AppSession.getInstance().user, user, false, false, false, progressItem);
                }
                return true;
        }
    }
}
