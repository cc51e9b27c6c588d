/*
 * Logs an error through Timber with a fixed message picked by the integer id given at
 * construction. The companion keeps one shared instance per id from 0 to 7, so callers pass a
 * ready Consumer instead of building one.
 */
package app.melnevel

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

public class ErrorLogConsumer(
  val id: Int
) : Consumer<Any> {
  /**
   * The value is cast to Throwable before logging, so passing any other type throws
   * ClassCastException instead of logging.
   */
  override fun accept(t: Any) {
    // Ids 0 to 6 each have their own message; 7 and any other id, negative ones included, log the
    // resource-event message.
    when (id) {
      0 -> Timber.e(t as Throwable, "Failed to check if we should launch bottom sheet!")
      1 -> Timber.e(t as Throwable, "Failed to close project")
      2 -> Timber.e(t as Throwable, "Failed to reopen project")
      3 -> Timber.e(t as Throwable, "Failed to handle project update.")
      4 -> Timber.e(t as Throwable, "Failed to subscribe to list events")
      5 -> Timber.e(t as Throwable, "Failed to consume network update")
      6 -> Timber.e(t as Throwable, "Failed to handle Bulk Rating progress update")
      else -> Timber.e(t as Throwable, "Failed to view resource event")
    }
  }

  /**
   * Each shared handler's id matches a branch above, for example closeProjectErrorHandler uses 1
   * and logs "Failed to close project".
   */
  public companion object {
    @Suppress("MemberVisibilityCanBePrivate")
    public val bottomSheetErrorHandler: ErrorLogConsumer =
        ErrorLogConsumer(0)

    @Suppress("MemberVisibilityCanBePrivate")
    public val closeProjectErrorHandler: ErrorLogConsumer =
        ErrorLogConsumer(1)

    @Suppress("MemberVisibilityCanBePrivate")
    public val reopenProjectErrorHandler: ErrorLogConsumer =
        ErrorLogConsumer(2)

    @Suppress("MemberVisibilityCanBePrivate")
    public val projectUpdateErrorHandler: ErrorLogConsumer =
        ErrorLogConsumer(3)

    @Suppress("MemberVisibilityCanBePrivate")
    public val listEventsErrorHandler: ErrorLogConsumer =
        ErrorLogConsumer(4)

    @Suppress("MemberVisibilityCanBePrivate")
    public val networkUpdateErrorHandler: ErrorLogConsumer =
        ErrorLogConsumer(5)

    @Suppress("MemberVisibilityCanBePrivate")
    public val bulkRatingErrorHandler: ErrorLogConsumer =
        ErrorLogConsumer(6)

    @Suppress("MemberVisibilityCanBePrivate")
    public val resourceEventErrorHandler: ErrorLogConsumer =
        ErrorLogConsumer(7)
  }
}
