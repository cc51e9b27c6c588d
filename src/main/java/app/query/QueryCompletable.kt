package app.query

import app.di2.MainActivityComponentImpl
import com.couchbase.lite.q0
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe

/**
 * Op 0 executes the comments query and any other value the project tasks query; a null query is
 * skipped. [queries] is BaseWebViewFragment's live-query holder (queryRegistry holds the assignment
 * notes query, modelRegistry the project's task query).
 */
class QueryCompletable(
    @JvmField val queries: MainActivityComponentImpl,
    @JvmField val op: Int
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        when (op) {
            0 -> (queries.queryRegistry as q0?)?.execute()
            else -> (queries.modelRegistry as q0?)?.execute()
        }
        emitter.onComplete()
    }
}
