package app.timetracking

import app.timetracking.results.DeleteWebTimeTrackingEventResult
import io.reactivex.rxjava3.functions.Consumer
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Error consumer whose behaviour is picked by [kind]; [id] is the related event or asset id.
 */
class ErrorHandler(val id: String, val kind: Int) : Consumer<Throwable> {

    /**
     * Only kind 0 reports failure on the bus, using the same result type the success path posts
     * with true. Every other kind only logs, and treats id as an asset id.
     */
    override fun accept(error: Throwable) {
        when (kind) {
            0 -> {
                EventBus.getDefault().post(DeleteWebTimeTrackingEventResult(id, false))
                Timber.e(error, "Failed to delete Time Tracking Event")
            }
            else -> {
                Timber.e(error, "Failed to grab asset for id: $id")
            }
        }
    }
}
