/*
 * Adapts a list of time-tracking events into a Maybe. An empty list completes with no value; any
 * other list is wrapped in one TimeTrackingEvents and emitted.
 */
package app.timetracking

import com.obmevia.sightplanlib.db.time_tracking.TimeTrackingEvent
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.functions.Function

object EventListToMaybe : Function<List<TimeTrackingEvent>, Maybe<TimeTrackingEvents>> {
    override fun apply(eventList: List<TimeTrackingEvent>): Maybe<TimeTrackingEvents> {
        return if (eventList.isEmpty()) {
            Maybe.empty()
        } else {
            Maybe.just(TimeTrackingEvents(eventList))
        }
    }
}
