package app.taskresource

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * caller 0 logs the update message, and any other value logs the intent message. The throwable is
 * logged with the fixed text.
 */
internal class ErrorLogger private constructor(val caller: Int) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        when (caller) {
            0 -> Timber.e(e, "Failed to process Resource View Model Update")
            else -> Timber.e(e, "Failed to process Intent")
        }
    }

    companion object {
        /**
         * Both instances are stateless, so every subscription can share them.
         */
        val updateErrorHandler = ErrorLogger(0)
        val intentErrorHandler = ErrorLogger(1)
    }
}
