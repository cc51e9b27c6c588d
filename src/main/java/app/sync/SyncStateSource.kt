/*
 * Answers one-shot RxJava queries about SyncHandler's push replicator: each subscription emits a
 * single value and then completes, or errors. Kind 0 emits whether the push holder's activityLevel
 * is g.IDLE, and false when there is no holder. Any other kind emits a PushReplicatorStatusState
 * built from whether that level is in handler.activeStates, the level itself and whether pending
 * changes exist.
 */
package app.sync

import app.sync2.PushReplicatorStatusState
import com.couchbase.lite.g
import com.couchbase.lite.u_2
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import timber.log.Timber

class SyncStateSource : ObservableOnSubscribe<Any> {
    val handler: SyncHandler
    val kind: Int

    constructor(handler: SyncHandler, kind: Int) {
        this.handler = handler
        this.kind = kind
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        when (kind) {
            0 -> {
                val isIdle = handler.pushReplicationHolder?.activityLevel?.equals(g.IDLE) ?: false
                emitter.onNext(isIdle)
                emitter.onComplete()
            }
            else -> {
                try {
                    val replicatorHealthy = handler.activeStates.contains(handler.pushReplicationHolder?.activityLevel)
                    val replicatorActivityLevel = handler.pushReplicationHolder?.activityLevel
                    val pendingDocs = handler.pushReplicationHolder?.replicator?.let { repl: com.couchbase.lite.j ->
                        try {
                            val set: Set<String>? = repl.B()
                            return@let set
                        } catch (e: u_2) {
                            Timber.e(e, "Failed to obtain pending documents")
                            return@let null
                        }
                    }
                    // Stays null when there is no push replicator or repl.B() threw u_2; otherwise
                    // it is true for a non-empty set and false for an empty one.
                    var hasPendingChanges: Boolean? = null
                    if (pendingDocs != null) {
                        hasPendingChanges = !pendingDocs.isEmpty()
                    }
                    val status = PushReplicatorStatusState(replicatorHealthy, replicatorActivityLevel, hasPendingChanges)
                    emitter.onNext(status)
                    emitter.onComplete()
                } catch (e: Exception) {
                    // Any other exception, including one from the status constructor, goes to
                    // onError instead of a value.
                    Timber.e(e, "Checking push replicator state threw an exception!")
                    emitter.onError(e)
                }
            }
        }
    }
}
