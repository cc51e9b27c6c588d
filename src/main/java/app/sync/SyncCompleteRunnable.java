/*
 * Handles the end of a sync for the SyncManager it is given, first trying the legacy app engine
 * setup. If setup fails, it logs the failure, stops the push and pull replicators held by the sync
 * handler, starts sync again and clears the manager's handling-sync-complete flag. On success, it
 * starts a new push replicator with the stored credentials, clears the same flag, and persists the
 * app session with its state set to Current. Both paths clear the flag before they finish.
 */
package app.sync;

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession;

import app.network.ReplicationListener;

import app.session2.AppSession;
import app.session2.AppSessionState;
import app.session2.MutableAppSession;

import timber.log.Timber;

public final class SyncCompleteRunnable implements Runnable {
    public final SyncManager owner;
    public SyncCompleteRunnable(SyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Timber.v("Handling sync complete call... ");
        // This result alone decides which of the two paths below runs.
        boolean setupSuccess = owner.setupLegacyAppEngine();
        if (!setupSuccess) {
            // Setup failed: stop both replicators and start syncing again.
            Timber.e("AppEngine failure in syncComplete - assuming this means we must flush and retry synchronization.");
            owner.logSyncCompleteFailure();
            SyncHandler handler = owner.getSyncHandler();
            Timber.d("Stopping push replicator.");
            ReplicationListener pushReplication = handler.getPushReplicationHolder();
            // A missing holder is skipped without a log entry, while a holder without a replicator
            // is logged and not stopped.
            if (pushReplication != null) {
                if (pushReplication.replicator == null) {
                    Timber.e("Replicator is null. Failed to stop replicator");
                } else {
                    pushReplication.stopAndWait();
                }
            }
            Timber.d("Stopping pull replicator.");
            ReplicationListener pullReplication = handler.getPullReplicationHolder();
            if (pullReplication != null) {
                if (pullReplication.replicator == null) {
                    Timber.e("Replicator is null. Failed to stop replicator");
                } else {
                    pullReplication.stopAndWait();
                }
            }
            // Sync restarts only after both stop attempts have returned.
            owner.getSyncHandler().startSync();
            // The flag is cleared only after the restart call, and it is logged so its value can
            // be checked.
            owner.setHandlingSyncComplete(false);
            Timber.v("onSyncComplete|RUNNABLE - handlingSyncComplete is '%s'", Boolean.valueOf(owner.getHandlingSyncComplete()));
            return;
        }
        SyncManager syncManager = owner;
        Timber.v("AppEngine initialized successfully.");
        Timber.v("Starting Push replicator");
        SyncHandler handler = syncManager.getSyncHandler();
        // Only the push replicator is created here, and the credentials are loaded at this moment
        // rather than earlier.
        handler.createPushReplicator(handler.getUserCredentialsRepository().loadCredentials()).start();
        syncManager.setHandlingSyncComplete(false);
        Timber.v("onSyncComplete|RUNNABLE - handlingSyncComplete is '%s'", Boolean.valueOf(owner.getHandlingSyncComplete()));
        Timber.v("Initial Sync completed!");
        ActiveUserSession activeUserSession = syncManager.getActiveUserSession();
        // The current session is copied into a mutable form and its state is set to Current. It is
        // then wrapped in a new AppSession for persisting.
        MutableAppSession updatedSession = activeUserSession.getCurrentAppSession().toMutable();
        updatedSession.currentAppState = AppSessionState.Current;
        activeUserSession.persistAppSession(new AppSession(updatedSession));
    }
}
