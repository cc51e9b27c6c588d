/*
 * Logs errors from the replacement list's Rx chains, with the branch choosing the message. The
 * shared companion instances log list or location-update failures, while the public constructor
 * makes a branch-3 consumer that ignores its value.
 */
package app.assets.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal class ErrorLogConsumer : Consumer<Any> {

    private val branch: Int

    constructor(viewModel: AssetReplaceViewModel) {
        this.branch = 3
    }

    private constructor(branch: Int) {
        this.branch = branch
    }

    override fun accept(t: Any) {
        when (branch) {
            3 -> {
            }
            2 -> Timber.e(t as Throwable, "Failed to build list!")
            1 -> Timber.e(t as Throwable, "Failed to subscribe to location asset updates")
            else -> Timber.e(t as Throwable, "Failed to build list!")
        }
    }

    companion object {
        internal val listError: Consumer<Any> = ErrorLogConsumer(0)
        internal val locationError: Consumer<Any> = ErrorLogConsumer(1)
        internal val listErrorRetry: Consumer<Any> = ErrorLogConsumer(2)
    }
}
