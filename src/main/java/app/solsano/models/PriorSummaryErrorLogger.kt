/*
 * Logs each Throwable it receives through Timber, as an Rx error consumer, with a fixed message.
 */
package app.solsano.models

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object PriorSummaryErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error, "Failed to run query!");
    }
}
