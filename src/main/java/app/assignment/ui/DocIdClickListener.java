/*
 * When a view is clicked, passes the user's document id to the owning controller's primary action
 * callback.
 */
package app.assignment.ui;

import android.view.View;

import com.obmevia.sightplanlib.model.user.SPUser;

public final class DocIdClickListener implements View.OnClickListener {
    public final TaskInfoRowsController owner;
    public final SPUser user;
    public final int mode;
    
    public DocIdClickListener(TaskInfoRowsController owner, SPUser user, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.user = user;
    }
    
    @Override
    public final void onClick(View v) {
        // Mode 0, mode 1 and every other value run the same call, so the mode stored at
        // construction does not change the outcome.
        switch (mode) {
            case 0:
                owner.getOnPrimaryAction().invoke(user.docId());
                break;
    
            case 1:
                owner.getOnPrimaryAction().invoke(user.docId());
                break;
    
            default:
                owner.getOnPrimaryAction().invoke(user.docId());
        }
    }
}
