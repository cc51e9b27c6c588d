/*
 * Logs a failure to start a query through Timber, picking the message by op: 0 means comments and
 * any other value means project tasks.
 */
package app.query

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Logs failures to start a query.
 */
class QueryErrorLogger(@JvmField val op: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        when (op) {
            0 -> Timber.e(error, "Failed to start comments query")
            else -> Timber.e(error, "Failed to start project tasks query")
        }
    }

    companion object {
        @JvmField
        val commentsHandler = QueryErrorLogger(0)
        @JvmField
        val projectTasksHandler = QueryErrorLogger(1)
    }
}
