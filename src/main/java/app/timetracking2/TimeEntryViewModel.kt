/*
 * Holds the form state of one time entry: four display strings, plus the start time, zone label,
 * note, and the picker and toast events observed by TimeEntryFragment. Its two adjust methods
 * parse the date and time texts back into instants. They keep the end at least one minute after
 * the start by rewriting the texts they move, which notifies the observers.
 */
package app.timetracking2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media2.AppDate
import app.observable.ObservableLiveData
import app.timetracking.TimeTrackingManager
import com.google.android.material.timepicker.MaterialTimePicker
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.DatePickerFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.joda.time.DateTime

class TimeEntryViewModel(val repository: TimeTrackingManager) : ViewModel()
{
    lateinit var        startTime  : DateTime
    lateinit var        timeZoneId : String
    var                 note       : String? = null
    val openDatePicker  = ObservableLiveData<DatePickerFragment>()
    val openTimePicker  = ObservableLiveData<MaterialTimePicker>()
    val toastMessage    = ObservableLiveData<String>()
    val startTimeText   = MutableLiveData<String>()
    val startDateText   = MutableLiveData<String>()
    val endTimeText     = MutableLiveData<String>()
    val endDateText     = MutableLiveData<String>()
    val disposables     = CompositeDisposable()

    fun adjustEndTime()
    {
        // All four texts must be set before this runs, since a null one makes !! throw.
        val startTime2   = TimeTrackingManager.parseDateTime(startDateText.value!!, startTimeText.value!!)
        val endTime2     = TimeTrackingManager.parseDateTime(endDateText  .value!!, endTimeText  .value!!)

        if (endTime2.isBefore(startTime2) || endTime2.isEqual(startTime2))
        {
            // Both texts are rewritten so that a shift past midnight also moves the day. For
            // example, a start of 11:59 PM on the 5th with an equal end gives an end of 12:00 AM
            // on the 6th.
            val extra    = startTime2.plusMinutes(1)
            endTimeText .value = AppDate.formatDateTime(extra, "hh:mm a"     )
            endDateText .value = AppDate.formatDateTime(extra, "E, MMMM dd, yyyy")
        }
    }

    fun adjustStartTime()
    {
        val startTime2   = TimeTrackingManager.parseDateTime(startDateText.value!!, startTimeText.value!!)
        val endTime2     = TimeTrackingManager.parseDateTime(endDateText  .value!!, endTimeText  .value!!)

        if (startTime2.isAfter(endTime2) || startTime2.isEqual(endTime2))
        {
            // For example, an end of 12:00 AM on the 6th with an equal or later start sets the
            // start to 11:59 PM on the 5th.
            val extra          = endTime2.minusMinutes(1)
            startTimeText.value = AppDate.formatDateTime(extra, "hh:mm a")
            startDateText.value = AppDate.formatDateTime(extra, "E, MMMM dd, yyyy")
        }
    }

    override fun onCleared()
    {
        disposables.dispose()
        super.onCleared()
    }

}
