/*
 * Logs a failed time tracking event creation, with the throwable's text, through Timber.
 */
package app.timetracking2

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object TimeTrackingErrorLogger : Consumer<Throwable>
{
    override fun accept(t: Throwable)
    {
        Timber.e("Time Tracking event creation failed: $t")
    }
}
