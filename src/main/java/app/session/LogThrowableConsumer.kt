package app.session

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger

import io.reactivex.rxjava3.functions.Consumer

/**
 * Reached only when SessionValidityFunction rethrows, which ends the checks.
 */
object LogThrowableConsumer: Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        //Logs errors that end the user session validity checks
        SPNonFatalExceptionLogger.logException(throwable)
    }
}
