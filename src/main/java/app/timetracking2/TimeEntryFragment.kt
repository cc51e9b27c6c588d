/*
 * Form page for a single time entry. It fills a TimeEntryViewModel with start and end texts, binds
 * the form layout to it and receives results from the date and time pickers. Each LiveData field
 * is observed by a TimeEntryObserver, whose kind decides which view it updates or which picker or
 * toast it shows. Picker callbacks rewrite one text, then ask the ViewModel to move the opposite
 * end so the range stays at least one minute long. The arguments must hold "taskId" and a DateTime
 * under "startTime".
 */
package app.timetracking2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.FormFieldBinding
import app.di2.ViewModelProviderFactory
import app.epoxy.rows.FieldTextWatcher
import app.files2.ListenerRegistry
import app.media2.AppDate
import app.util.AppHelpers
import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.DatePickerFragment
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.TimePickerFragment
import org.joda.time.DateTime

class TimeEntryFragment : Fragment(), DatePickerFragment.Listener, TimePickerFragment.Listener
{
    lateinit var viewModelFactory     : ViewModelProviderFactory
    lateinit var viewModel            : TimeEntryViewModel
    lateinit var binding              : FormFieldBinding
    lateinit var taskId               : String
             var event : WebTimeTrackingEvent? = null

    override fun onAttachFragment(childFragment: Fragment)
    {
        super.onAttachFragment(childFragment)
        // Date picker results reach onStartDate and onEndDate only because the child picker's
        // listener is pointed at this fragment here.
        if (childFragment is DatePickerFragment) childFragment.listener = this
        ListenerRegistry.setListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        taskId  =               arguments?.getString  ("taskId")        ?: throw IllegalStateException()
        event   = arguments?.getParcelable<WebTimeTrackingEvent>("webTimeEvent")

        viewModelFactory = AppAccess.appComponent(requireContext()).viewModelFactory()

        viewModel = ViewModelProvider(this, viewModelFactory).get(TimeEntryViewModel::class.java)

        // The kinds 0 to 6 select the branch in TimeEntryObserver.onChanged, so each one must
        // match the LiveData it is attached to below.
        val startDateObserver  = TimeEntryObserver(this, 0)
        val startTimeObserver  = TimeEntryObserver(this, 1)
        val endDateObserver    = TimeEntryObserver(this, 2)
        val endTimeObserver    = TimeEntryObserver(this, 3)
        val timePickerObserver = TimeEntryObserver(this, 4)
        val datePickerObserver = TimeEntryObserver(this, 5)
        val messageObserver    = TimeEntryObserver(this, 6)

        viewModel.startDateText.observe(this, startDateObserver)
        viewModel.startTimeText.observe(this, startTimeObserver  )
        viewModel.endDateText  .observe(this, endDateObserver    )
        viewModel.endTimeText  .observe(this, endTimeObserver    )
        viewModel.openTimePicker.observe(this, timePickerObserver)
        viewModel.openDatePicker.observe(this, datePickerObserver)
        viewModel.toastMessage  .observe(this, messageObserver   )

        var startTime = arguments?.getSerializable("startTime") as DateTime
        val zoneId : String = AppHelpers.getTimeZoneLabel(requireContext())

        viewModel.startTime  = startTime
        viewModel.timeZoneId = zoneId

        // A new entry ends now (at least one minute after the start); an edited entry keeps its own range
        val end : DateTime  = if (event == null)
        {
            val endTime      = DateTime.now()
            // Example: a start of 10:00:00 with now at 10:00:30 gives 30000 ms, which is below
            // 60000, so the end becomes 10:01:30.
            val isReasonable = (endTime.millis - startTime.millis) >= 60000L
            if (isReasonable) endTime else endTime.plusMinutes(1)
        }
        else
        {
            // Only the local startTime used for the texts below is replaced; viewModel.startTime
            // keeps the argument value set above.
            startTime = AppDate.parseZonedDateTime(event!!.start)
            val endTime = AppDate.parseZonedDateTime(event!!.stop)
            viewModel.note = event!!.note
            endTime
        }

        // The ViewModel outlives a recreated fragment, so texts it already holds are kept instead
        // of being reset to the initial range.
        if (viewModel.startDateText.value == null) viewModel.startDateText.value = AppDate.formatDateTime(startTime, "E, MMMM dd, yyyy")
        if (viewModel.startTimeText.value == null) viewModel.startTimeText.value = AppDate.formatDateTime(startTime, "hh:mm a")
        if (viewModel.endDateText  .value == null) viewModel.endDateText  .value = AppDate.formatDateTime(end  , "E, MMMM dd, yyyy")
        if (viewModel.endTimeText  .value == null) viewModel.endTimeText  .value = AppDate.formatDateTime(end  , "hh:mm a" )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View?
    {
        binding   = DataBindingUtil.inflate(inflater, R.layout.form_field, container, false)
        binding.formModel = viewModel
        binding.inputField.addTextChangedListener(FieldTextWatcher(this, 1))
        return binding.root
    }

    override fun onStartDate(year: Int, month: Int, day: Int)
    {
        // Joda months run from 1 to 12, so the picker's month is shifted by one; for example, 0
        // becomes January. Only the date part is formatted.
        val startDate           = DateTime(year, month + 1, day, 0, 0)
        viewModel.startDateText.value = AppDate.formatDateTime(startDate, "E, MMMM dd, yyyy")
        viewModel.adjustEndTime()
    }

    override fun onEndDate(year: Int, month: Int, day: Int)
    {
        val endDate           = DateTime(year, month + 1, day, 0, 0)
        viewModel.endDateText.value = AppDate.formatDateTime(endDate, "E, MMMM dd, yyyy")
        viewModel.adjustStartTime()
    }

    override fun onStartTime(hourOfDay: Int, minute: Int)
    {
        // The picked hour and minute are joined to the date currently shown. A time later than now
        // is rejected for today, while the same time on an earlier day is accepted.
        val startDate  = AppDate.parseWithPattern(viewModel.startDateText.value, "E, MMMM dd, yyyy")
        val futureTime = DateTime.now()
        val startTime  = DateTime(startDate.year, startDate.monthOfYear, startDate.dayOfMonth, hourOfDay, minute)
        if (startTime.isAfter(futureTime))
        {
            // Assigning the same value again still notifies the observer, which writes the
            // previous text back into the start time field.
            viewModel.startTimeText.value = viewModel.startTimeText.value
            viewModel.toastMessage.postValue("Future time entries are not allowed.")
        }
        else
        {
            viewModel.startTimeText.value = AppDate.formatDateTime(startTime, "hh:mm a")
        }
        viewModel.adjustEndTime()
    }

    override fun onEndTime(hourOfDay: Int, minute: Int)
    {
        // Only the hour and minute of this DateTime are formatted, so the end date text keeps its
        // current day.
        val endTime               = DateTime(1, 1, 1, hourOfDay, minute)
        viewModel.endTimeText.value = AppDate.formatDateTime(endTime, "hh:mm a")
        viewModel.adjustStartTime()
    }

    override fun onDateInputCanceled() { /* Do nothing */ }
    override fun onTimeInputCanceled() { /* Do nothing */ }
}
