/*
 * Passes every error it receives to SPNonFatalExceptionLogger, for use as an RxJava error
 * callback.
 */
package app.session

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger

import io.reactivex.rxjava3.functions.Consumer

object LogErrorConsumer : Consumer<Throwable>{
    override fun accept(error: Throwable) {
        SPNonFatalExceptionLogger.logException(error)
    }
}
