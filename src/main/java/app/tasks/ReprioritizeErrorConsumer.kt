/*
 * Logs a task reprioritize failure to Timber and reports it as a non-fatal exception; the
 * companion's instance can be shared by subscribers.
 */
package app.tasks

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ReprioritizeErrorConsumer : Consumer<Any> {
    override fun accept(error: Any) {
        error as Throwable
        Timber.e(error, "An error occurred when trying to reprioritize tasks")
        SPNonFatalExceptionLogger.logException(error)
    }

    companion object {
        val instance = ReprioritizeErrorConsumer()
    }
}
