package app.auth2

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

// Mode 0 logs App Session errors, any other mode logs network event errors.
class ErrorLogger(private val mode: Int) : Consumer<Throwable> {

    /**
     * Only mode 0 passes the throwable to Timber; other modes log the message without the stack
     * trace.
     */
    override fun accept(error: Throwable) {
        when (mode) {
            0 -> Timber.e(error, "Failed to consume App Session error")
            else -> Timber.e("An error has occurred in the network event observable")
        }
    }

    /**
     * Shared instances, since each logger holds nothing but its mode.
     */
    companion object {
        @JvmField
        val SESSION_ERROR_LOGGER = ErrorLogger(0)

        @JvmField
        val NETWORK_ERROR_LOGGER = ErrorLogger(1)
    }
}
