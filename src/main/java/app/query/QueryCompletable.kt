package app.query

import app.di2.AppSession
import com.couchbase.lite.q0
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe

/**
 * Op 0 executes the comments query and any other value the project tasks query; a null query is
 * skipped.
 */
class QueryCompletable(
    @JvmField val queries: AppSession,
    @JvmField val op: Int
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        when (op) {
            0 -> (queries.comments as q0?)?.execute()
            else -> (queries.projectTasks as q0?)?.execute()
        }
    }
}
