/*
 * Rx error handler that logs each throwable through Timber at error level, choosing the message by
 * caseIndex.
 */
package app.emitters

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ErrorLogConsumer(
    private val caseIndex: Int
) : Consumer<Any> {
    /**
     * Only index 0 logs the task list message; every other index logs the bottom button one, and
     * an item that is not a Throwable throws ClassCastException.
     */
    override fun accept(item: Any) {
        when (caseIndex) {
            0 -> {
                val throwable = item as Throwable
                Timber.e(throwable, "Failed to build project task list")
            }
            else -> {
                val throwable = item as Throwable
                Timber.e(throwable, "Failed to handle project bottom button update!")
            }
        }
    }

    companion object {
        val TASK_LIST_ERROR_HANDLER = ErrorLogConsumer(0)
        val BOTTOM_BUTTON_ERROR_HANDLER = ErrorLogConsumer(1)
    }
}
