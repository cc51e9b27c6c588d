package app.assignment.ui;

import android.app.Activity;
import android.net.Uri;

import app.media2.ActiveCall;

import app.ui.ContextColorResolver;

import app.util.AppHelpers;

import androidx.media3.exoplayer.source.preload.DispatchRunnable;
import app.database2.DatabaseManager;
import app.di2.AppSession;
import com.obmevia.sightplanlib.model.misc.PhoneNumber;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.util.CallManager;

public final class TaskEditContextHandler implements CallManager.ContextHandler {
    public final TaskInfoRowsController owner;
    public final SPUser user;
    public final SPProgressItem progressItem;
    public final ActiveCall session;
    
    public TaskEditContextHandler(TaskInfoRowsController owner, SPUser user, SPProgressItem progressItem, ActiveCall session) {
        this.owner = owner ;
        this.user = user ;
        this.progressItem = progressItem ;
        this.session = session ;
    }
    
    @Override
    public final void onContextReady(boolean bound) {
        // Without an activity nothing happens at all: no call, dialog or picker.
        Activity activity = ContextColorResolver.findActivity(owner.getContext());
    
        if (activity != null) {
            ActiveCall session = this.session;
            SPUser user = this.user;
            SPProgressItem progressItem = this.progressItem;
            // The branches below show dialogs or place calls, so the work is posted to the UI
            // thread.
            activity.runOnUiThread(() -> {
                // A bound context with a number places the call directly. Otherwise residents or
                // answering services get a confirmation dialog, and everyone else gets the call
                // picker.
                if (bound && (session.phoneNumber != null)) {
                    // This handler is passed along so the call placement can reach it again.
                    AppHelpers.placeCall(session, TaskEditContextHandler.this);
                } else if (AppHelpers.isResidentOrAnsweringService(progressItem.getLocationRoot(), user)) {
                    TaskInfoRowsController.showConfirmDialog(owner, user, activity, progressItem, false);
                } else {
                    owner.showCallPicker(AppSession.getInstance().user, user, false, false, false, progressItem);
                }
            });
        }
    
    }

    /**
     * Places the call once the voice-bridge request is answered: after a failed request
     * (fallback) the callee's own number is dialled, as a call without the bridge is; for a
     * direct-call answer, the bridge number the server returned. Either way the call is marked
     * dialled and recorded.
     */
    public final void startCall(boolean fallback) {
        ActiveCall session = this.session;
        Uri dialUri = fallback ? session.phoneNumber.dialUri() : PhoneNumber.dialUri(session.bridgeNumber);
        Runnable dial = () -> {
            session.dialed = true;
            AppHelpers.dialNumber(owner.getContext(), dialUri);
            DatabaseManager.getInstance().runBatch(new DispatchRunnable(session, 4));
        };
        // The bridge answer arrives on the HTTP thread; the dialer is started on the UI thread.
        Activity activity = ContextColorResolver.findActivity(owner.getContext());
        if (activity != null) {
            activity.runOnUiThread(dial);
        } else {
            dial.run();
        }
    }
}
