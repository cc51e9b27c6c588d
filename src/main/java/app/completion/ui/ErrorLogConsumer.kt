/*
 * Logs RxJava errors through Timber: kind 0 reports a failed delete of the local costs document,
 * and any other kind reports a failed selection-list update.
 */
package app.completion.ui

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ErrorLogConsumer(val kind: Int) : Consumer<Throwable> {

    companion object {
        val deleteErrorHandler = ErrorLogConsumer(0)
        val selectionErrorHandler = ErrorLogConsumer(1)
    }

    override fun accept(throwable: Throwable) {
        if (kind == 0) {
            Timber.e(throwable, "Failed to delete local costs doc")
        } else {
            Timber.e(throwable, "Failed to update selection list!")
        }
    }
}
