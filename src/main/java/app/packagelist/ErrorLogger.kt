/*
 * Logs a Throwable emitted by an Rx stream through Timber at error level. Kind 0 and every other
 * kind write the same message, and the companion holds shared instances for kinds 0 and 1.
 */
package app.packagelist

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/** Reacts to emitted errors by logging. */
class ErrorLogger(val kind: Int) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        when (kind) {
            0 -> run {
                Timber.e(throwable, "Could not set new display mode on transformer")
            }
            else -> run {
                Timber.e(throwable, "Could not set new display mode on transformer")
            }
        }
    }


    companion object {
        private val ZERO_KIND_INSTANCE = ErrorLogger(0)

        val instance: ErrorLogger
            get() = ZERO_KIND_INSTANCE

        private val ONE_KIND_INSTANCE = ErrorLogger(1)

        val secondInstance: ErrorLogger
            get() = ONE_KIND_INSTANCE
    }
}
