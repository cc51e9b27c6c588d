/*
 * Logs RxJava stream errors with Timber, choosing the message from a numeric kind.
 */
package app.map

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ErrorLoggingConsumer(val type: Int) : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    // Kinds 0 and 1 share the map-update message; any other kind logs the package one.
    when (type) {
      0 -> Timber.e(error, "Failed to handle map update!")
      1 -> Timber.e(error, "Failed to handle map update!")
      else -> Timber.e(error, "Failed to observe package changes")
    }

  }

  companion object {
    val mapErrorLogger = ErrorLoggingConsumer(0)
    val mapUpdateErrorLogger = ErrorLoggingConsumer(1)
    val packageObserveErrorLogger = ErrorLoggingConsumer(2)
  }
}
