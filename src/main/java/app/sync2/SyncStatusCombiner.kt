/*
 * Reduces network state, WorkManager job states and push-replicator status to one SyncState. The
 * checks run in priority order: offline, then the first active or failed job, then replicator
 * accessibility, then replicator activity.
 */
package app.sync2

import androidx.work.WorkInfo
import app.network.ConnectionState
import com.couchbase.lite.g
import io.reactivex.rxjava3.functions.Function3

class SyncStatusCombiner : Function3<ConnectionState,
        List<WorkInfo>,
        PushReplicatorStatusState,
        SyncState> {

    override fun apply(networkState: ConnectionState,
                       workInfoList: List<WorkInfo>,
                       pushReplicationStatus: PushReplicatorStatusState): SyncState {
        if (networkState == ConnectionState.DISCONNECTED) {
            return SyncState.Offline
        }

        // The first enqueued, running or failed job decides the result, so order matters: [FAILED,
        // RUNNING] gives Error but [RUNNING, FAILED] gives Syncing.
        for (workInfo in workInfoList) {
            when (workInfo.state) {
                WorkInfo.State.ENQUEUED,
                WorkInfo.State.RUNNING -> return SyncState.Syncing
                WorkInfo.State.FAILED -> return SyncState.Error
                else -> continue
            }
        }

        // Only an explicit false matches; a null flag goes on to the state check.
        if (pushReplicationStatus.replicatorStateAccessible == false) {
            return SyncState.Synced
        }

        // An active replicator is syncing only while documents are still pending
        return when (pushReplicationStatus.replicatorState) {
            // A null or any other replicator state falls to Paused.
            g.CONNECTING,
            g.BUSY,
            g.IDLE -> if (pushReplicationStatus.hasPendingDocs == true) SyncState.Syncing else SyncState.Synced
            else -> SyncState.Paused
        }
    }
}
