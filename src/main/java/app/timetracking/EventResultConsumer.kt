/*
 * Handles results from an RxJava time-tracking stream, with behaviour chosen by kind. Kind 0 only
 * logs that new events arrived. Kind 1 treats the value as sent TimeTrackingEvents and posts a
 * success snackbar and an AddWebTimeTrackingEventsResult on EventBus. Any other kind treats the
 * value as a Throwable and logs it.
 */
package app.timetracking

import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.timetracking.results.AddWebTimeTrackingEventsResult
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents
import com.obmevia.sightplanmobile.R
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Pass to Consumer in Single.subscribe call
 * @property kind Int
 */
class EventResultConsumer(val kind: Int):io.reactivex.rxjava3.functions.Consumer<Any> {

    /**
     * The three shared instances cover kinds 0, 1 and 2, so subscribers can reuse them instead of
     * building new consumers.
     */
    companion object{
        val newEventsHandler = EventResultConsumer(0)

        val sentHandler = EventResultConsumer(1)

        val failureHandler  = EventResultConsumer(2)
    }


    override fun accept(value: Any) {
        when(kind){

            0->{
                Timber.d("New Time Tracking events received")
            }
            1->{
                // The cast throws ClassCastException before anything is posted if value is not a
                // TimeTrackingEvents.
                value as TimeTrackingEvents
                // The snackbar is posted before the result event, and both go through the default
                // EventBus.
                EventBus.getDefault().post(SnackBarEvent(R.string.CompletionTimeTrackingEventsSent, R.color.success, SnackDuration.SHORT, null))
                EventBus.getDefault().post(AddWebTimeTrackingEventsResult(value,true))
                Timber.d("Time Tracking events successfully sent to server")

            }
            else->{
                // Every kind other than 0 and 1 lands here, so the value must be a Throwable.
                val exception = value as Throwable
                Timber.e(exception, "Failed to process Time Tracking events")
            }
        }

    }


}
