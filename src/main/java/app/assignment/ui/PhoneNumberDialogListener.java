/*
 * Answers a click in one of two dialogs. In modes 0 and 1 it opens a task controller's call picker
 * for the session user and a target user. In mode 2 it takes the picked phone number from a list,
 * stores it on an active call and places the call. The untyped fields are cast in onClick to match
 * the mode.
 */
package app.assignment.ui;

import android.content.DialogInterface;

import app.di2.AppSession;
import app.media2.ActiveCall;
import app.util.AppHelpers;

import com.obmevia.sightplanlib.model.misc.PhoneNumber;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.user.SPUser;

import java.util.List;

public final class PhoneNumberDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object target;
    public final Object item;
    
    /**
     * This constructor fixes mode at 2. The item list must follow the dialog's entry order,
     * because onClick indexes it with the tapped position.
     */
    public PhoneNumberDialogListener(ActiveCall target, List item, TaskEditContextHandler owner) {
        this.mode = 2;
        this.target = target;
        this.item = item;
        this.owner = owner;
    }
    
    public PhoneNumberDialogListener(int mode, SPProgressItem item, SPUser target, TaskInfoRowsController owner) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.item = item;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 0 and 1 differ only in the first flag, true versus false. Any other mode takes the
        // list branch, whose casts fit only the first constructor's arguments.
        switch (mode) {
            case 0:
                SPUser user = AppSession.getInstance().user;
                ((TaskInfoRowsController) owner).showCallPicker(user, (SPUser) target, true, true, false, (SPProgressItem) item);
                break;
            
            case 1:
                SPUser sPUser = AppSession.getInstance().user;
                ((TaskInfoRowsController) owner).showCallPicker(sPUser, (SPUser) target, false, true, false, (SPProgressItem) item);
                break;
            
            default:
                // which is the index of the tapped entry. Tapping the second entry gives which 1
                // and reads element 1 of the list.
                PhoneNumber number = (PhoneNumber) ((List) item).get(which);
                ActiveCall call = (ActiveCall) target;
                call.phoneNumber = number;
                AppHelpers.placeCall(call, (TaskEditContextHandler) owner);
        }
    }
}
