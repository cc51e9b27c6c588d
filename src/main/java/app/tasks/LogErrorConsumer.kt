/*
 * Logs a received Throwable through Timber with one of two messages chosen by kind; the companion
 * holds one shared instance for each.
 */
package app.tasks

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class LogErrorConsumer(private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> Timber.e(value as Throwable, "Could not fetch current rows")
            else -> Timber.e(value as Throwable, "Failed to capture latest page controller")
        }
    }

    companion object {
        val rowsErrorLogger = LogErrorConsumer(0)
        val pageControllerErrorLogger = LogErrorConsumer(1)
    }
}
