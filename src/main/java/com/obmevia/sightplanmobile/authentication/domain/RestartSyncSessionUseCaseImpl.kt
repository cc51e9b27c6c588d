/*
 * Restarts a sync session already running with both push and pull replicators. It stops and
 * restarts them under the repository lock and records the outcome.
 */
package com.obmevia.sightplanmobile.authentication.domain

import app.sync.SyncStartResult
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject
import timber.log.Timber

class RestartSyncSessionUseCaseImpl @Inject constructor() : RestartSyncSessionUseCase {

    override fun invoke(): Completable {
        // Runs only on subscription; exceptions from stopping or starting sync reach the
        // subscriber as the Completable's error.
        return Completable.fromAction {
            val syncRepository = AppAccess.component(AppAccess.application()).syncRepository
            // Only restart a sync that is running with both replicators set up
            if (syncRepository.appInitialized) {
                val syncManager = syncRepository.syncHandler
                if (syncManager.pushReplicationHolder != null && syncManager.pullReplicationHolder != null) {
                    Timber.v("===== Restarting Sync!! =====")
                    synchronized(syncRepository.lock) {
                        syncRepository.syncHandler.stopReplicators()
                        // A start that does not return SUCCESS clears appInitialized, so later
                        // restarts are skipped until it is set again.
                        syncRepository.appInitialized = ((syncRepository.syncHandler.startSync() == SyncStartResult.SUCCESS))
                    }
                }
            }
        }
    }

}
