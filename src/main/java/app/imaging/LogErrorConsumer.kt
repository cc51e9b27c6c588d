/*
 * Logs a Throwable through Timber with one of two fixed messages. Type 0 uses the message-send
 * failure text, and any other type uses the image conversion text.
 */
package app.imaging

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal class LogErrorConsumer(private val type: Int) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        when (type) {
            0 -> Timber.e(throwable, "Failed to send message=$throwable")
            else -> Timber.e(throwable, "Image conversion failed.")
        }
    }


    companion object {

        @JvmField
        val messageFailureHandler: LogErrorConsumer = LogErrorConsumer(0)
        @JvmField
        val conversionFailureHandler: LogErrorConsumer = LogErrorConsumer(1)
    }
}
