/*
 * Handles a tap on a user row tied to a progress item. It either opens the owner's call picker for
 * the session user and this user, or first shows a confirmation dialog. The choice depends on the
 * mode, on network state and on whether the user is a resident or answering service for the item's
 * location root.
 */
package app.assignment.ui;

import android.view.View;

import app.di2.AppSession;
import app.network.NetworkMonitor;
import app.util.AppHelpers;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.user.SPUser;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final TaskInfoRowsController owner;
    public final SPProgressItem progressItem;
    public final SPUser user;
    
    public ItemClickListener(int mode, SPProgressItem progressItem, SPUser user, TaskInfoRowsController owner) {
        this.mode = mode;
        this.owner = owner;
        this.progressItem = progressItem;
        this.user = user;
    }
    
    @Override
    public final void onClick(View v) {
        // Only the default branch consults connectivity; mode 0 goes straight to the picker.
        switch (mode) {
            case 0:
                boolean isTransferred = AppHelpers.isResidentOrAnsweringService(progressItem.getLocationRoot(), user);
                // The same resident check feeds both flag arguments, and the last flag is always
                // true for a tap.
                owner.showCallPicker(AppSession.getInstance().user, user, isTransferred, isTransferred, true, progressItem);
                break;
    
            default:
    
                boolean isResident = AppHelpers.isResidentOrAnsweringService(progressItem.getLocationRoot(), user);
                boolean isOnline = NetworkMonitor.instance.isConnected();
                // The confirmation dialog appears only for a resident or answering-service user
                // while offline. Online, or for anyone else, the picker opens directly.
                if (isResident && !isOnline) {
                    TaskInfoRowsController.showConfirmDialog(owner, user, v.getContext(), progressItem, true);
                } else {
                    owner.showCallPicker(AppSession.getInstance().user, user, isResident, isResident, true, progressItem);
                }
        }
    }
}
