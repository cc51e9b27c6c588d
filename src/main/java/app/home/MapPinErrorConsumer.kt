/*
 * Logs errors from map pin selection streams through Timber. variant only picks a when branch, and
 * both branches log the same message, so the two shared instances behave alike.
 */
package app.home

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class MapPinErrorConsumer(val variant: Int) : Consumer<Throwable> {

    companion object {

        @JvmField val PIN_ERROR_LOGGER: MapPinErrorConsumer = MapPinErrorConsumer(0)

        @JvmField val PIN_ERROR_LOGGER_SECONDARY: MapPinErrorConsumer = MapPinErrorConsumer(1)
    }

    override fun accept(throwable: Throwable) {
        when (variant) {
            0 -> Timber.e(throwable, "Failed to observe map pin selection")
            else -> Timber.e(throwable, "Failed to observe map pin selection")
        }
    }
}
