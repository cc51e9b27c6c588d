package app.timetracking

import app.media2.AppDate
import app.query4.LiveQueryListener
import com.obmevia.sightplanlib.db.time_tracking.TimeTrackingEvent
import com.obmevia.sightplanlib.network.service.TimeTrackingService
import org.joda.time.DateTime

class TimeTrackingManager(dataSource: LiveQueryListener, service: TimeTrackingService) {

    /**
     * Read from other threads. Readers copy the list under synchronized(pendingEvents), so writers
     * must hold the same lock.
     */
    val pendingEvents = ArrayList<TimeTrackingEvent>()

    /**
     * null means no cached upload token. Mode 0 then fetches one, and a 401 response clears it.
     */
    var authToken : UploadParams?

    val dataSource: LiveQueryListener = dataSource

    val service: TimeTrackingService = service

    init {
        authToken = null
    }

    companion object {
        /**
         * Parses the date and time into DateTime object
         * @param date the date being parsed in format: "E, MMMM dd, yyyy"
         * @param time the time being parsed in format: "hh:mm a"
         * @return DateTime object of the parsed date and time
         */
        fun parseDateTime(date: String, time: String): DateTime {
            // Date and time are joined with a single space to match the combined pattern. Input in
            // another shape or locale fails to parse.
            return AppDate.parseWithPattern(
                "$date $time",
                "E, MMMM dd, yyyy hh:mm a"
            )
        }
    }
}
