/*
 * Logs, through Timber, any error from saving or deleting the local cost document.
 */
package app.args

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

object DeleteCostErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error, "Failed to delete local costs doc")
    }
}
