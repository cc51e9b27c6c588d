/*
 * Logs each error it receives as a document-save failure. The two shared instances differ only in
 * instance, which accept never reads.
 */
package app.persistence

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ErrorLogConsumer(val instance: Int) : Consumer<Any> {
    override fun accept(theError: Any) {
        // A value that is not a Throwable throws ClassCastException from here.
        val theThrowable = theError as Throwable
        Timber.e(theThrowable, "Error during document save request")
    }

    companion object {
        @JvmField
        val errorLogger = ErrorLogConsumer(0)

        @JvmField
        val secondaryErrorLogger = ErrorLogConsumer(1)
    }
}
