/*
 * Bridges a WebView's time-tracking page and its host TimeTrackingFragment. The page's script
 * calls the @JavascriptInterface methods. onEvent reads a JSON message's type and then does one of
 * four things: opens a bottom sheet, posts loaded totals to the fragment's view model, sends the
 * pending events back, or opens an edit sheet for an event from the page. toJsonList serializes
 * events with Moshi and adds a computed duration. filterByTaskId narrows events to one task.
 * Android calls these methods on a background thread, not the main one, so replies to the page are
 * posted to the main looper.
 */
package app.timetracking

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.epoxy.rows.TaskDispatcher
import app.media2.AppDate
import app.timetracking2.TimeEventBottomSheet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.obmevia.sightplanlib.db.time_tracking.TimeTrackingEvent
import com.obmevia.sightplanlib.model.time_tracking.TimeTrackingEvents
import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent
import org.joda.time.Seconds
import org.json.JSONObject

class TimeTrackingJsInterface(val webView: WebView, val timeTrackingEventJsListener: TimeTrackingFragment) {

    /**
     * One Moshi adapter serializes outgoing events and also parses the data of
     * PROMPT_TIME_ENTRY_UPDATE. KotlinJsonAdapterFactory lets it map the Kotlin class by
     * reflection.
     */
    val eventAdapter: JsonAdapter<WebTimeTrackingEvent> = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(WebTimeTrackingEvent::class.java)
    /**
     * The %s slots are placeholders. The event template takes a type string and a raw JSON value,
     * and the header template takes four header values.
     */
    val eventScriptTemplate = "(function() {window.ObmeViaWindowObject.onEvent({type: \"%s\",data: %s})})();"
    val headerScriptTemplate = "(function() {window.ObmeViaWindowObject.setHeaderInfo({'x-sposinfo' : '%s','x-spdeployid' : '%s','x-spvendorid' : '%s','x-sphardware' : '%s'})})();"

    /**
     * The duration is the whole number of seconds from start to end, given as a string. For
     * example, a start of 10:00:00 and an end of 10:30:15 give "1815". If either time is null, the
     * duration is "0". Output order follows input order.
     */
    fun toJsonList(events: TimeTrackingEvents): ArrayList<String> {
        val eventList = ArrayList<String>()

        events.events.forEach {
            val start = it.startTime
            val end = it.endTime
            val duration = if (start != null && end != null) {
                val startTime = AppDate.parseZonedDateTime(start)
                val endTime = AppDate.parseZonedDateTime(end)
                Seconds.secondsBetween(startTime, endTime).seconds.toString()
            } else {
                "0"
            }

            // Only these eight values reach the page; the event's docId is not passed.
            val webTimeTrackingEvent = WebTimeTrackingEvent(
                it.id,
                it.sessionId,
                it.createdById,
                it.eventUserId,
                start,
                end,
                duration,
                it.note
            )
            val json = eventAdapter.toJson(webTimeTrackingEvent)
            eventList.add(json)
        }

        return eventList
    }

    @JavascriptInterface
    fun onInjectHeaders() {
        // Called from the page's thread, so the work is posted to the main looper instead of
        // running here.
        val handler = Handler(Looper.getMainLooper())
        handler.post(DispatchRunnable(this, 0))
    }

    @JavascriptInterface
    fun onEvent(event: String) {
        // A string that is not a JSON object, or has no string "type", throws JSONException. An
        // unknown type matches no branch and does nothing.
        val eventJson = JSONObject(event)
        val type = eventJson.getString("type")
        val listener = timeTrackingEventJsListener
        when (type) {
            "ADD_TIME_ENTRY" -> {
                listener.showTimeEntryBottomSheet(null)
            }
            "TIME_TAB_LOADED" -> {
                val parsedEvent = JSONObject(event)
                val eventType = parsedEvent.getString("type")
                // Expects data.totalActual as a string. postValue is used because this code does
                // not run on the main thread.
                val data = parsedEvent.getJSONObject("data")
                val actual = data.getString("totalActual")
                val loadedData = TimeTabLoadedData(actual)
                listener.viewModel.loadedData.postValue(loadedData)
            }
            "REQUEST_CACHE_UPDATE" -> {
                val eventList = ArrayList<TimeTrackingEvent>()
                val manager = listener.viewModel.repository
                // copy the pending events while holding the list's lock
                val pendingCopy = synchronized(manager.pendingEvents) {
                    ArrayList(manager.pendingEvents)
                }
                eventList.addAll(pendingCopy)
                val pendingEvents = TimeTrackingEvents(eventList)

                val jsInterface = listener.jsInterface
                // Only events whose docId equals the fragment's modelId are sent back, and modelId
                // must be non-null here.
                val filteredEvents =
                    filterByTaskId(listener.modelId!!, pendingEvents)

                // Events are serialized on this thread, and only the dispatch to the page is
                // posted to the main looper.
                val eventStringList = jsInterface.toJsonList(filteredEvents)
                val handler = Handler(Looper.getMainLooper())
                handler.post(TaskDispatcher(2, jsInterface, eventStringList))
            }
            "PROMPT_TIME_ENTRY_UPDATE" -> {
                val parsedEvent = JSONObject(event)
                val eventType = parsedEvent.getString("type")
                val data = parsedEvent.getJSONObject("data")

                // The page's data is parsed back into a WebTimeTrackingEvent and passed to a new
                // TimeEventBottomSheet under the key "webTimeEvent". The new sheet replaces any
                // earlier one held in listener.timeEntryDialog.
                val webTimeEvent = eventAdapter.fromJson(data.toString())
                listener.timeEntryDialog = TimeEventBottomSheet()
                val bundle = Bundle()
                bundle.putParcelable("webTimeEvent", webTimeEvent)

                listener.timeEntryDialog?.arguments = bundle

                if(listener.timeEntryDialog?.isAdded == false){
                    listener.timeEntryDialog?.show(listener.childFragmentManager, "timeEntryOptionsBottomSheet")
                }
            }
        }
    }

    companion object {
        /**
         * Keeps events whose docId (the task) equals taskId, in their original order. Empty input, or no
         * match, gives an empty TimeTrackingEvents.
         */
        fun filterByTaskId(taskId: String, events: TimeTrackingEvents): TimeTrackingEvents {
            val filteredEvents = ArrayList<TimeTrackingEvent>()

            events.events.forEach {
                // Kotlin's equals treats a null docId as unequal to the non-null taskId.
                if (it.docId.equals(taskId)) {
                    filteredEvents.add(it)
                }
            }

            return TimeTrackingEvents(filteredEvents)
        }
    }
}
