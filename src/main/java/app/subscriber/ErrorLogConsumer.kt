/*
 * Logs failures from the task detail RxJava streams with Timber, through one shared instance per
 * kind of failure.
 */
package app.subscriber

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Logs errors from the task detail streams.
 */
class ErrorLogConsumer(val type: Int) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        // Types 0 and 1 log a fixed message; any other type, such as FILE_COUNT_FAILED's 2, logs
        // the throwable with the files-tab message.
        when (type) {
            0 -> Timber.e("Failed to process Resource View Model Update")
            1 -> Timber.e("Failed to process Intent")
            else -> Timber.e(error, "Failed to update task files tab title.")
        }
    }

    companion object {
        @JvmField
        val VIEW_MODEL_UPDATE_FAILED = ErrorLogConsumer(0)

        @JvmField
        val INTENT_FAILED = ErrorLogConsumer(1)

        @JvmField
        val FILE_COUNT_FAILED = ErrorLogConsumer(2)
    }
}
