/*
 * Click handler that posts a UserInfoClickEvent on the default EventBus. The event is built from
 * the user's docId and the docId of the location returned by the package's locationForNoteInfo.
 */
package app.packagedetails;

import android.view.View;

import com.obmevia.sightplanlib.model.SPPackage;
import com.obmevia.sightplanlib.model.user.SPUser;

import org.greenrobot.eventbus.EventBus;

public final class NoteInfoClickListener implements View.OnClickListener {
    // Both values post the same user info event.
    public final int type;
    public final SPUser user;
    public final SPPackage spPackage;

    public NoteInfoClickListener(SPUser sPUser, SPPackage sPPackage, int i) {
        this.type = i;
        this.user = sPUser;
        this.spPackage = sPPackage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // user and spPackage must be non-null, and locationForNoteInfo must return a
                // location, or the click throws NullPointerException.
                EventBus.getDefault().post(new UserInfoClickEvent(this.user.docId(), this.spPackage.locationForNoteInfo().docId()));
                return;
            default:
                EventBus.getDefault().post(new UserInfoClickEvent(this.user.docId(), this.spPackage.locationForNoteInfo().docId()));
                return;
        }
    }
}
