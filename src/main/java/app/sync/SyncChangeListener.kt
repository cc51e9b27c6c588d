/*
 * Forwards replicator change callbacks to SyncHandler for one sync direction, chosen by kind.
 * SyncHandler registers kind 1 on the pull holder and kind 0 on the push holder; other kinds do
 * nothing. Each change first posts progress from the holder's completed and total counters, then
 * runs handleReplicationChange. The pull branch also posts SyncEvent.Complete when the change
 * reports g.IDLE while the session is in InitialSync or CurrentError.
 */
package app.sync

import app.di2.CameraDispatcher
import app.holder.TaggedHolder
import app.session2.AppSessionState
import com.couchbase.lite.ReplicatorChangeListener
import com.couchbase.lite.g
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent
import timber.log.Timber

class SyncChangeListener : ReplicatorChangeListener {

    val handler: SyncHandler
    val kind: Int

    constructor(handler: SyncHandler, kind: Int) {
        this.handler = handler
        this.kind = kind
    }

    override fun a(change: CameraDispatcher) {
        when (kind) {
            1 -> {
                val holder = handler.pullReplicationHolder
                // The holder must still be set, so checkNotNull throws IllegalStateException once
                // stopReplicators has nulled the field.
                checkNotNull(holder)

                handler.postProgress(
                    holder.completed,
                    holder.total,
                    true,
                    holder.activityLevel
                )

                handler.handleReplicationChange(change)

                val session = handler.appSessionRepository.session
                val sessionState = session.currentAppState

                // An idle pull in any other session state, such as Current, posts no completion
                // event.
                if (sessionState == AppSessionState.InitialSync || sessionState == AppSessionState.CurrentError) {
                    val status = change.secondary as TaggedHolder
                    val state = status.first
                    if (state == g.IDLE) {
                        Timber.v("Posting sync complete event!")
                        handler.eventBus.post(SyncEvent.Complete)
                    }
                }
            }
            0 -> {
                val holder = handler.pushReplicationHolder
                checkNotNull(holder)

                // Pull reports the holder's activityLevel, but push reports the status carried by
                // the change itself.
                handler.postProgress(
                    holder.completed,
                    holder.total,
                    false,
                    (change.secondary as TaggedHolder).first as g?
                )

                handler.handleReplicationChange(change)
            }
        }
    }
}
