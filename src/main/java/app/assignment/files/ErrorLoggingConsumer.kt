/*
 * Shared consumer that logs a Throwable; any other value makes the cast throw ClassCastException.
 */
package app.assignment.files

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

object ErrorLoggingConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        t as Throwable
        Timber.e(t, "Failed to apply upload status response to file list items")
    }
}
