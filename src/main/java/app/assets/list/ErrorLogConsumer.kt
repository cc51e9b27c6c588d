/*
 * Logs any error from a list-building stream with Timber; both shared instances log the same
 * message.
 */
package app.assets.list

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ErrorLogConsumer(
    private val mode: Int,
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error, "Failed to build list!")
    }

    companion object {
        val INSTANCE: ErrorLogConsumer = ErrorLogConsumer(0)
        val INSTANCE_ALT: ErrorLogConsumer = ErrorLogConsumer(1)
    }
}
