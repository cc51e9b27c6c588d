/*
 * Logs any Throwable it receives with a fixed photo-creation message and does nothing else.
 */
package app.scan

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object PhotoCreateErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Failed to create Asset Partner Photo")
    }
}
