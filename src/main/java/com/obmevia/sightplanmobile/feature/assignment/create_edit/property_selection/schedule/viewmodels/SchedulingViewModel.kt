package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.datepicker.DatePickerArgs
import app.datepicker.DatePickerMode
import app.events.DisposableViewModel
import app.observable.ObservableLiveData
import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ReminderListPagerAdapterMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateSelectionResult
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DefaultPendingScheduleRetriever
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DueScheduleSelectionHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.FifteenMinuteScheduleGroupTimeRounder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.PendingScheduleSaveValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ReminderSelectionHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ReminderSelectionResult
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDatePickerHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleTimePickerHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.StartScheduleSelectionHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingScheduleStore
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.DatePickerResponseValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.ScheduleVerificationResult
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.TimePickerLaunchValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.TimePickerResponseValues
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Handles the scheduling logic, from date and time selection to reminder selection.
 */
class SchedulingViewModel @Inject internal constructor(
    private val pendingScheduleStore: PendingScheduleStore,
    private val timeZoneConverter: TimeZoneConverter,
    private val syncModelRepository: SyncModelRepository,
    private val datePickerHelper: ScheduleDatePickerHelper,
    private val timePickerHelper: ScheduleTimePickerHelper,
    private val dueScheduleSelectionHelper: DueScheduleSelectionHelper,
    private val startScheduleSelectionHelper: StartScheduleSelectionHelper,
    private val defaultPendingScheduleRetriever: DefaultPendingScheduleRetriever,
    private val reminderSelectionHelper: ReminderSelectionHelper,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
    private val fifteenMinuteScheduleGroupTimeRounder: FifteenMinuteScheduleGroupTimeRounder
) : DisposableViewModel() {

    /**
     * Its baseline is set in `initViewModel`, and it is read by
     * `onlyPendingScheduleUrgencyChanged`.
     */
    val pendingScheduleSaveValidator = PendingScheduleSaveValidator()

    /** The current CreatedAt of the Task (if in Edit mode) */
    private var taskCreatedAt: DateTime? = null
    /** The current AssignmentOpenMode */
    private lateinit var taskCreationMode: AssignmentOpenMode



    /**
     * Set when the user selects a date/time but wants to make edits. This is the state
     * where the user selects an "Other..." choice, the edits dates/times for a particular
     * choice, then will either cancel (discarding these changes) or select the date/time (which
     * will actually commit this.
     */
    private var inProgressPendingSchedule: PendingSchedule? = null

    /** The timezone to utilize for UI creation */
    private lateinit var dateTimeZone: DateTimeZone
    /** The raw string representation of the timezone */
    private lateinit var timeZoneId: String
    /** The current location of the task */
    private lateinit var location: SPLocation

    /**
     * With LiveData, several `postValue` calls made before the main thread dispatches deliver only
     * the last value to observers.
     */
    private val _pendingScheduleUpdates = MutableLiveData<PendingSchedule>()
    /** Callback that a new `PendingSchedule` is available */
    val pendingScheduleUpdates: LiveData<PendingSchedule>
        get() = _pendingScheduleUpdates

    private val _errorEvents = ObservableLiveData<Int>()
    val errorEvents: LiveData<Int>
        get() = _errorEvents

    private val _timePickerLaunchEvents = ObservableLiveData<TimePickerLaunchValues>()
    val timePickerLaunchEvents: LiveData<TimePickerLaunchValues>
        get() = _timePickerLaunchEvents

    private val _datePickerLaunchEvents = ObservableLiveData<DatePickerArgs>()
    val datePickerLaunchEvents: LiveData<DatePickerArgs>
        get() = _datePickerLaunchEvents

    private val _savePendingScheduleEvent =
        ObservableLiveData<PendingSchedule>()
    val savePendingScheduleEvent: LiveData<PendingSchedule>
        get() = _savePendingScheduleEvent

    //region Private Methods
    private fun clearInProgressPendingSchedule() {
        inProgressPendingSchedule = null
    }

    /**
     * Every successful selection ends in a save event. Only in ADVANCED_ENABLED does the store
     * also change and `pendingScheduleUpdates` fire. In ADVANCED_DISABLED the store keeps its
     * previous value, so later reads of `pendingScheduleStore.pendingSchedule` do not see this
     * selection.
     */
    private fun handlePendingScheduleUpdateOnSuccessfulSelection(
        pendingSchedule: PendingSchedule
    ) {
        if (pendingSchedule.mode == SchedulingMode.ADVANCED_ENABLED) {
            // The stored schedule is only updated here while in Advanced Mode
            updatePendingScheduleAndNotifyListeners(pendingSchedule)
        }

        // Finally launch an event that these settings should be saved
        launchSavePendingScheduleEvent(pendingSchedule)
    }

    /** Launches the `DatePicker` for the Due */
    private fun launchDatePickerForDueDate() {
        val pendingSchedule = pendingScheduleStore.pendingSchedule
        // The working copy gets a Custom group with no time, so the view shows an unset Due while
        // the picker is open. The store is left untouched, so a cancel can restore it. The picker
        // args below are built from the unchanged store value, not from this copy.
        val updatedPendingSchedule = pendingSchedule.copy(due = SelectedDate(
            SPOpenScheduleGroup.Custom,
            null
        ))
        inProgressPendingSchedule = updatedPendingSchedule
        _pendingScheduleUpdates.postValue(updatedPendingSchedule)

        // Only Task_Create and Task_Edit are valid here. Any other mode throws, so scheduling must
        // not be opened with another AssignmentOpenMode.
        val datePickerArgs = when (taskCreationMode) {
            AssignmentOpenMode.Task_Create -> {
                datePickerHelper.datePickerArgsForDueDateCreation(
                    pendingScheduleStore.pendingSchedule,
                    dateTimeZone
                )
            }

            AssignmentOpenMode.Task_Edit -> {
                datePickerHelper.datePickerArgsForDueDateEdit(
                    pendingScheduleStore.pendingSchedule,
                    dateTimeZone
                )
            }

            else -> {
                throw IllegalStateException(
                    "Incorrectly attempting to use $taskCreationMode in Scheduling!"
                )
            }
        }

        // Finally send this event so the Fragment knows to launch a DatePicker for the Due
        //  event
        _datePickerLaunchEvents.postValue(datePickerArgs)
    }

    /** Launches the `DatePicker` for the Start Schedule selection */
    private fun launchDatePickerForStartDate() {
        val pendingSchedule = pendingScheduleStore.pendingSchedule
        // Same pattern as the Due launch: the copy with a Custom group and no time is shown but
        // not stored, and the picker args use the stored schedule.
        val updatedPendingSchedule = pendingSchedule.copy(start = SelectedDate(
            SPOpenScheduleGroup.Custom,
            null
        ))
        inProgressPendingSchedule = updatedPendingSchedule
        _pendingScheduleUpdates.postValue(updatedPendingSchedule)

        // Unlike the Due args, the Edit variant also takes the task creation time, which makes
        // `taskCreatedAt` mandatory in Edit mode.
        val datePickerArgs: DatePickerArgs = when (taskCreationMode) {
            AssignmentOpenMode.Task_Create -> {
                datePickerHelper.datePickerArgsForStartDateCreation(
                    pendingScheduleStore.pendingSchedule,
                    dateTimeZone
                )
            }

            AssignmentOpenMode.Task_Edit -> {
                datePickerHelper.datePickerArgsForStartDateEdit(
                    taskCreatedAt!!,
                    pendingScheduleStore.pendingSchedule,
                    dateTimeZone
                )
            }

            else -> {
                throw IllegalStateException(
                    "Incorrectly attempting to use $taskCreationMode in Scheduling!"
                )
            }
        }

        // Finally send this event so the Fragment knows to launch a DatePicker for the Start
        //  event
        _datePickerLaunchEvents.postValue(datePickerArgs)
    }

    private fun launchSavePendingScheduleEvent(pendingSchedule: PendingSchedule) {
        _savePendingScheduleEvent.postValue(pendingSchedule)
    }

    private fun launchTimePickerForDue(
        dueDate: DateTime,
        isRelaunchForError: Boolean
    ) {
        // Millis are zone-independent. `timeZoneId` travels with them so the picker can show the
        // time in the location's zone.
        _timePickerLaunchEvents.postValue(
            TimePickerLaunchValues(
                dueDate.millis,
                DatePickerMode.END,
                timeZoneId,
                isRelaunchForError
            )
        )
    }

    private fun launchTimePickerForStart(
        startDate: DateTime,
        isRelaunchForError: Boolean
    ) {
        _timePickerLaunchEvents.postValue(
            TimePickerLaunchValues(
                startDate.millis,
                DatePickerMode.START,
                timeZoneId,
                isRelaunchForError
            )
        )
    }

    private fun onDueScheduleGroupSelectionError(result: DateSelectionResult.Error) {
        // Because we don't actually have a time selection here, we don't launch a
        //  `TimePicker`... however, we do need to indicate an error pop up to let the user
        //  know that the action they're trying to take isn't allowed
        sendErrorEvent(result.errorRes)
    }

    private fun onDueScheduleGroupSelectionForTimePicker(
        pendingSchedule: PendingSchedule,
        result: DateSelectionResult.TimePicker
    ) {
        val updatedPendingSchedule = pendingSchedule.copy(due = result.selectedDate)
        inProgressPendingSchedule = updatedPendingSchedule
        _pendingScheduleUpdates.postValue(updatedPendingSchedule)

        // `result.selectedDate` must resolve to a time, or this `!!` throws before the picker is
        // launched.
        val timeToAdjust = selectedDateTimeFetcher.getTimeFromSelectedDate(
            result.selectedDate,
            dateTimeZone
        )!!

        // Launch a `TimePicker` event with this value. Once this value is returned
        //  by the Fragment it will fire our `onTimePickerSelectionForDue` event
        launchTimePickerForDue(timeToAdjust, isRelaunchForError = false)
    }

    private fun onDueScheduleGroupSelectionSuccess(
        currentPendingSchedule: PendingSchedule,
        result: DateSelectionResult.Success
    ) {
        // Because this doesn't require a TimePicker, we'll be done calculation for these
        //  pending values!
        //
        // This action will update the PendingSchedule (in Advanced mode) and give the
        //  Fragment an indication that the Schedule has been potentially changed and to
        //  potentially save these changes
        handlePendingScheduleUpdateOnSuccessfulSelection(
            currentPendingSchedule.copy(due = result.selectedDate)
        )
    }

    private fun onEditTimeForDue() {
        val pendingSchedule = pendingScheduleStore.pendingSchedule

        // Launch a TimePicker with the current Due Date. If a change is to occur here, it will
        //  result in a subsequent call to `onTimePickerSelectionForDue` for the change to
        //  persist
        val time = selectedDateTimeFetcher.getTimeFromSelectedDate(
            pendingSchedule.due,
            dateTimeZone
        )!!

        // Time edits work on this snapshot of the store. The store changes only when the time
        // selection commits through `handlePendingScheduleUpdateOnSuccessfulSelection`.
        inProgressPendingSchedule = pendingSchedule.copy()
        launchTimePickerForDue(time, isRelaunchForError = false)
    }

    private fun onEditTimeForStart() {
        val pendingSchedule = pendingScheduleStore.pendingSchedule

        // Launch a TimePicker with the current Start Date. If a change is to occur here, it will
        //  result in a subsequent call to `onTimePickerSelectionForStart` for the change to
        //  persist
        val time = selectedDateTimeFetcher.getTimeFromSelectedDate(
            pendingSchedule.start,
            dateTimeZone
        )!!

        // Same as the Due edit: the snapshot becomes the working copy, and the store stays
        // unchanged until the Start time is committed.
        inProgressPendingSchedule = pendingSchedule.copy()
        launchTimePickerForStart(time, isRelaunchForError = false)
    }

    private fun onReminderSelectionError(error: ReminderSelectionResult.Error) {
        sendErrorEvent(error.errorRes)
    }

    private fun onReminderSelectionSuccessAddDue(event: ReminderSelectionResult.SuccessAdd) {
        handlePendingScheduleUpdateOnSuccessfulSelection(
            pendingScheduleStore.pendingSchedule.copy(
                // Only a single reminder is kept: selecting a Due reminder clears the
                //  Start reminders
                startReminders = mutableListOf(),
                dueReminders = mutableListOf(event.selectedReminder)
            )
        )
    }

    private fun onReminderSelectionSuccessAddStart(event: ReminderSelectionResult.SuccessAdd) {
        handlePendingScheduleUpdateOnSuccessfulSelection(
            pendingScheduleStore.pendingSchedule.copy(
                // Only a single reminder is kept: selecting a Start reminder clears the
                //  Due reminders
                startReminders = mutableListOf(event.selectedReminder),
                dueReminders = mutableListOf()
            )
        )
    }

    private fun onStartScheduleGroupSelectionError(result: DateSelectionResult.Error) {
        // Because we don't actually have a time selection here, we don't launch a
        //  `TimePicker`... however, we do need to indicate an error pop up to let the user
        //  know that the action they're trying to take isn't allowed
        sendErrorEvent(result.errorRes)
    }

    private fun onStartScheduleGroupSelectionSuccess(
        result: DateSelectionResult.Success,
        pendingSchedule: PendingSchedule
    ) {
        // Because this doesn't require a TimePicker, we'll be done calculation for these
        //  pending values!
        //
        // This action will update the PendingSchedule (in Advanced mode) and give the
        //  Fragment an indication that the Schedule has been potentially changed and to
        //  potentially save these changes
        handlePendingScheduleUpdateOnSuccessfulSelection(
            pendingSchedule.copy(start = result.selectedDate)
        )
    }

    private fun onStartScheduleGroupSelectionTimePicker(
        result: DateSelectionResult.TimePicker,
        pendingSchedule: PendingSchedule
    ) {
        val updatedPendingSchedule = pendingSchedule.copy(start = result.selectedDate)
        inProgressPendingSchedule = updatedPendingSchedule
        _pendingScheduleUpdates.postValue(updatedPendingSchedule)

        val timeToAdjust = selectedDateTimeFetcher.getTimeFromSelectedDate(
            result.selectedDate,
            dateTimeZone
        )!!

        // Launch a `TimePicker` event with this value. Once this value is returned
        //  by the Fragment it will fire our `onTimePickerSelectionForStart` event
        launchTimePickerForStart(timeToAdjust, isRelaunchForError = false)
    }

    /** Send an Error event back to the Fragment */
    private fun sendErrorEvent(@StringRes errorMessageResId: Int) {
        _errorEvents.postValue(errorMessageResId)
    }

    private fun setStartToCreatedAtDateIfNeeded(
        pendingSchedule: PendingSchedule
    ): SelectedDate {
        // In simple mode with a known creation time, the Start is pinned to that instant as a
        // Custom group. Otherwise the default Start is kept.
        return if (pendingSchedule.mode == SchedulingMode.ADVANCED_DISABLED &&
            taskCreatedAt != null
        ) {
            SelectedDate(SPOpenScheduleGroup.Custom, taskCreatedAt!!.millis)
        } else {
            pendingSchedule.start
        }
    }

    /** Update the `PendingSchedule` and broadcast this update to any available listeners */
    private fun updatePendingScheduleAndNotifyListeners(
        newPendingSchedule: PendingSchedule
    ) {
        pendingScheduleStore.updatePendingSchedule(newPendingSchedule)
        _pendingScheduleUpdates.postValue(newPendingSchedule)
    }
    //endregion

    /** Returns the current `PendingSchedule` */
    fun getCurrentPendingSchedule(): PendingSchedule {
        return pendingScheduleStore.pendingSchedule
    }

    /**
     * This reads `dateTimeZone`, so it needs `initViewModel` to have completed.
     */
    fun getReminderListPagerAdapterMode(): ReminderListPagerAdapterMode {
        val pendingSchedule = pendingScheduleStore.pendingSchedule
        return reminderSelectionHelper.getReminderListPagerAdapterMode(
            pendingSchedule,
            dateTimeZone
        )
    }

    /**
     * This must run before any other public method. `location`, `timeZoneId`, `dateTimeZone` and
     * `taskCreationMode` are lateinit. On the early return below they stay unset, and any later
     * call throws UninitializedPropertyAccessException.
     */
    fun initViewModel(locationId: String, taskId: String?, pendingSchedule: PendingSchedule) {
        val loc = syncModelRepository.findModelById(locationId) as? SPLocation
        if (loc == null) {
            // No Location was found for the given id, so report an error
            sendErrorEvent(R.string.generic_error)
            return
        }

        // Initialize our initial data:
        location = loc
        // The location must carry a timezone. A null `timezoneOffset` throws here, after
        // `location` is already assigned.
        timeZoneId = loc.timezoneOffset!!
        dateTimeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)

        // Initial state for scheduling data
        updatePendingScheduleAndNotifyListeners(pendingSchedule)
        // This is the baseline that `onlyPendingScheduleUrgencyChanged` compares the current store
        // value against. It is set once here and not moved by later commits.
        pendingScheduleSaveValidator.currentPendingSchedule = pendingSchedule

        // Initial state for Edit data
        val progressItem = taskId?.let { syncModelRepository.findModelById(it) } as? SPProgressItem
        // `withZone` keeps the same instant and changes only the zone used for field access. A
        // creation time is then read as hours and minutes in the location's zone, not the
        // device's.
        taskCreatedAt = progressItem?.createdAt?.let {
            // Convert the creation date to a DateTime in the location's time zone
            DateTime(it)
                .withZone(dateTimeZone)
        }

        // If a valid "taskId" -- we on are Edit mode, otherwise we're in Create mode
        taskCreationMode = if (taskId != null) {
            AssignmentOpenMode.Task_Edit
        } else {
            AssignmentOpenMode.Task_Create
        }
    }

    /** Handle a `Simple/Advanced` view toggling */
    fun onAdvancedSchedulingToggled() {
        val pendingSchedule = pendingScheduleStore.pendingSchedule

        // Here we'll toggle our enum value. If we were `ADVANCED_DISABLED`, then move to
        //  `ADVANCED_ENABLED`. Otherwise the inverse.
        val updatedSchedulingMode = when (pendingSchedule.mode) {
            SchedulingMode.ADVANCED_ENABLED -> {
                SchedulingMode.ADVANCED_DISABLED
            }

            else -> {
                SchedulingMode.ADVANCED_ENABLED
            }
        }

        // Because we're changing between modes, we must adjust our values as well
        val defaultPendingSchedule = defaultPendingScheduleRetriever.getDefaultPendingScheduleForMode(
            updatedSchedulingMode,
            timeZoneId
        )
        // Switching modes replaces start, due and reminders with the defaults for the new mode.
        // Only `isUrgent` carries over. The store is written whatever the new mode is.
        val updatedPendingSchedule = defaultPendingSchedule.copy(
            start = setStartToCreatedAtDateIfNeeded(defaultPendingSchedule),
            // But we need to stay urgent regardless of mode
            isUrgent = pendingSchedule.isUrgent
        )

        updatePendingScheduleAndNotifyListeners(updatedPendingSchedule)
    }

    /** Because the user selected an "Other..." choice, we'll launch a `DatePicker` here */
    fun onCustomScheduleGroupSelection(type: SPOpenScheduleGroupType) {
        // Only START and DUE open a picker. Other types leave the state unchanged.
        when (type) {
            SPOpenScheduleGroupType.START -> launchDatePickerForStartDate()
            SPOpenScheduleGroupType.DUE -> launchDatePickerForDueDate()
            else -> {
                // Nothing to launch for other types
            }
        }
    }

    /**
     * The store was never changed by in-progress edits, so re-posting it returns the view to the
     * last committed schedule.
     */
    fun onDatePickerSelectionCanceled() {
        // Discard changes performed here
        inProgressPendingSchedule = null

        // Update this so our View's update to match these previous values
        _pendingScheduleUpdates.postValue(pendingScheduleStore.pendingSchedule)
    }

    /** The User selected a `DatePicker` selecting a Due Date */
    fun onDatePickerSelectionForDue(responseValues: DatePickerResponseValues) {
        val pendingSchedule = pendingScheduleStore.pendingSchedule

        // This local shadows the property with the same value. The `this.dateTimeZone` uses below
        // read the property and resolve to the identical zone.
        val dateTimeZone = dateTimeZone

        // Because we need to compare with a valid time here and its likely that the `Due` has not
        //  yet been set, we must fetch and compare with the `Start` time
        val startTimeToCompare = selectedDateTimeFetcher.getTimeFromSelectedDate(
            pendingSchedule.start,
            this.dateTimeZone
        )!!

        val updatedPendingScheduleResult = datePickerHelper.verifyDatePickerSelectionForDue(
            responseValues,
            dateTimeZone,
            startTimeToCompare,
            pendingSchedule.mode
        )
        // Based on the result of our test, will either notify the user of an error so they can
        //  try again or update appropriately
        if (updatedPendingScheduleResult is ScheduleVerificationResult.Error) {
            sendErrorEvent(updatedPendingScheduleResult.errorMessageResId)

            // Launch a DatePicker again so the User can try again
            launchDatePickerForDueDate()
        } else if (updatedPendingScheduleResult is ScheduleVerificationResult.TimePicker) {
            // Here we'll update our PendingSchedule with the updated Date value. This will be
            //  used as our placeholder value in the event a TimePicker is shown.
            val updatedPendingSchedule = pendingScheduleStore.pendingSchedule
            // The working copy is rebuilt from the store, not from the Custom/no-time copy made
            // when the picker opened. Only `due` carries the picked date.
            inProgressPendingSchedule = updatedPendingSchedule.copy(
                due = updatedPendingScheduleResult.schedule
            )

            val timeToAdjust = selectedDateTimeFetcher.getTimeFromSelectedDate(
                updatedPendingScheduleResult.schedule,
                this.dateTimeZone
            )!!

            // Launch a `TimePicker` event with this value. Once this value is returned
            //  by the Fragment it will fire our `onTimePickerSelectionForDue` event
            launchTimePickerForDue(timeToAdjust, isRelaunchForError = false)
        } else if (updatedPendingScheduleResult is ScheduleVerificationResult.Success) {
            // Persist these values to `PendingSchedule`
            handlePendingScheduleUpdateOnSuccessfulSelection(
                pendingSchedule.copy(
                    due = updatedPendingScheduleResult.schedule
                )
            )
        }
    }

    /** The User selected a `DatePicker` selecting a Start Date */
    fun onDatePickerSelectionForStart(responseValues: DatePickerResponseValues) {
        // Fetch the current Due time to compare the selected Start date against
        val dueTimeToCompare = selectedDateTimeFetcher.getTimeFromSelectedDate(
            pendingScheduleStore.pendingSchedule.due,
            this.dateTimeZone
        )
        val updateStartDateResult = datePickerHelper.verifyDatePickerSelectionForStart(
            dateTimeZone,
            responseValues,
            dueTimeToCompare,
            taskCreatedAt,
            taskCreationMode
        )
        if (updateStartDateResult is ScheduleVerificationResult.Error) {
            sendErrorEvent(updateStartDateResult.errorMessageResId)

            // Launch a DatePicker again so the User can try again
            launchDatePickerForStartDate()
        } else if (updateStartDateResult is ScheduleVerificationResult.TimePicker) {
            // Here we'll update our PendingSchedule with the updated Date value. This will be
            //  used as our placeholder value in the event a TimePicker is shown.
            val updatedPendingSchedule = pendingScheduleStore.pendingSchedule
            inProgressPendingSchedule = updatedPendingSchedule.copy(
                start = updateStartDateResult.schedule
            )

            val timeToAdjust = selectedDateTimeFetcher.getTimeFromSelectedDate(
                updateStartDateResult.schedule,
                this.dateTimeZone
            )!!

            // Launch a `TimePicker` event with this value. Once this value is returned
            //  by the Fragment it will fire our `onTimePickerSelectionForStart` event
            launchTimePickerForStart(timeToAdjust, isRelaunchForError = false)
        } else {
            // A Start date selection must go on to a time selection. Only Error and TimePicker are
            // accepted here, and a Success result throws, unlike the Due path.
            throw IllegalStateException(
                "Invalid verification result for `onDatePickerSelectionForStart` method: " +
                        "$updateStartDateResult"
            )
        }
    }

    /** A Due reminder selection occurred */
    fun onDueReminderSelection(reminderChoice: TaskScheduleReminderChoice) {
        val pendingSchedule = pendingScheduleStore.pendingSchedule
        val updatedDueDateResult =
            reminderSelectionHelper.onReminderSelectionForDue(
                pendingSchedule.due,
                reminderChoice,
                dateTimeZone
            )

        // A result that is neither Error nor SuccessAdd leaves the schedule unchanged and sends no
        // event.
        if (updatedDueDateResult is ReminderSelectionResult.Error) {
            onReminderSelectionError(updatedDueDateResult)
        } else if (updatedDueDateResult is ReminderSelectionResult.SuccessAdd) {
            onReminderSelectionSuccessAddDue(updatedDueDateResult)
        }
    }

    /** An `SPOpenScheduleGroup` selection occurred */
    fun onDueScheduleGroupSelection(scheduleGroup: SPOpenScheduleGroup) {
        val pendingSchedule = pendingScheduleStore.pendingSchedule

        // Because we need to compare with a valid time here and its likely that the `Due` has not
        //  yet been set, we must fetch and compare with the `Start` time
        val startTimeToCompare = selectedDateTimeFetcher.getTimeFromSelectedDate(
            pendingSchedule.start,
            this.dateTimeZone
        )!!

        // Due groups are resolved against the location's office hours, in the location's zone,
        // relative to the current Start.
        val updateDueResult = dueScheduleSelectionHelper.onDueDateSelection(
            scheduleGroup,
            location.parsedOfficeHours,
            startTimeToCompare,
            timeZoneId,
            pendingSchedule.mode
        )

        // Based on the returned result we'll need to adapt our `PendingSchedule`
        if (updateDueResult is DateSelectionResult.Error) {
            onDueScheduleGroupSelectionError(updateDueResult)
        } else if (updateDueResult is DateSelectionResult.Success) {
            onDueScheduleGroupSelectionSuccess(pendingSchedule, updateDueResult)
        } else if (updateDueResult is DateSelectionResult.TimePicker) {
            onDueScheduleGroupSelectionForTimePicker(pendingSchedule, updateDueResult)
        }
    }

    /**
     * The `Edit Time` text (or item) was clicked where we should edit the `Time` for a
     *  particular schedule area
     *
     * @param type The `SPOpenScheduleGroupType` type to edit the time for
     */
    fun onEditTimeClick(type: SPOpenScheduleGroupType) {
        when (type) {
            SPOpenScheduleGroupType.START -> onEditTimeForStart()
            SPOpenScheduleGroupType.DUE -> onEditTimeForDue()
            else -> {
                // Nothing to edit for other types
            }
        }
    }

    /** A Start reminder selection occurred */
    fun onStartReminderSelection(reminderChoice: TaskScheduleReminderChoice) {
        val pendingSchedule = pendingScheduleStore.pendingSchedule
        val updatedStartDateResult =
            reminderSelectionHelper.onReminderSelectionForStart(
                pendingSchedule.start,
                reminderChoice,
                dateTimeZone
            )

        // Results other than Error and SuccessAdd change nothing and send nothing.
        if (updatedStartDateResult is ReminderSelectionResult.Error) {
            onReminderSelectionError(updatedStartDateResult)
        } else if (updatedStartDateResult is ReminderSelectionResult.SuccessAdd) {
            onReminderSelectionSuccessAddStart(updatedStartDateResult)
        }
    }

    /** An `SPOpenScheduleGroup` selection occurred for a Start */
    fun onStartScheduleGroupSelection(scheduleGroup: SPOpenScheduleGroup) {
        val pendingSchedule = pendingScheduleStore.pendingSchedule

        // Here we'll update the `Start` date. Based on the produced result we may actually launch
        //  a `TimePicker`
        val updateStartDateResult = startScheduleSelectionHelper.onStartScheduleGroupSelection(
            scheduleGroup,
            pendingSchedule,
            location.parsedOfficeHours,
            timeZoneId
        )

        // Based on the result of our time, will either notify the user or show a `TimePicker`
        //  based on the exact time that we calculate here
        if (updateStartDateResult is DateSelectionResult.Error) {
            onStartScheduleGroupSelectionError(updateStartDateResult)
        } else if (updateStartDateResult is DateSelectionResult.Success) {
            onStartScheduleGroupSelectionSuccess(updateStartDateResult, pendingSchedule)
        } else if (updateStartDateResult is DateSelectionResult.TimePicker) {
            onStartScheduleGroupSelectionTimePicker(updateStartDateResult, pendingSchedule)
        }
    }

    /**
     * As with the date picker cancel, the store holds the last committed schedule, and re-posting
     * it undoes the view changes from the in-progress copy.
     */
    fun onTimePickerSelectionCanceled() {
        // Discard changes performed here
        inProgressPendingSchedule = null

        // Update this so our View's update to match these previous values
        _pendingScheduleUpdates.postValue(pendingScheduleStore.pendingSchedule)
    }

    /** The User selected a `TimePicker` selecting a Due Date */
    fun onTimePickerSelectionForDue(responseValues: TimePickerResponseValues) {
        // The local snapshot shadows the mutable field so Kotlin can smart-cast it to non-null. It
        // also keeps the value usable after `clearInProgressPendingSchedule()` nulls the field at
        // 734.
        val inProgressPendingSchedule = inProgressPendingSchedule
        if (inProgressPendingSchedule == null) {
            throw IllegalStateException(
                "We somehow don't have a inProgressPendingSchedule!"
            )
        }
        val dueDate = inProgressPendingSchedule.due

        // Fetch the in-progress Due date so the selected time can be applied to it
        val dueTimeToCompare = selectedDateTimeFetcher.getTimeFromSelectedDate(
            dueDate,
            dateTimeZone
        )!!
        // Update the date time with the values the User selected
        val dateTimeToUpdate = dueTimeToCompare.withHourOfDay(responseValues.hour)
            .withMinuteOfHour(responseValues.minute)
        // Verification and any relaunch use the rounded value, not the raw picked time.
        val roundedDateTime =
            fifteenMinuteScheduleGroupTimeRounder.roundCustomTimeToClosestIncrement(
                dateTimeToUpdate
            )

        val updatedDueDateResult =
            timePickerHelper.verifyTimePickerSelectionForDue(
                roundedDateTime,
                timeZoneId,
                inProgressPendingSchedule
            )

        // Finally based on the result produced we either notify the user of an error and ask them
        //  to try again or we commit the update
        if (updatedDueDateResult is ScheduleVerificationResult.Error) {
            sendErrorEvent(updatedDueDateResult.errorMessageResId)

            // The picker reopens at the rejected, rounded time. The in-progress schedule stays set
            // so the next answer can still be applied to it.
            launchTimePickerForDue(
                roundedDateTime,
                isRelaunchForError = true
            )
        } else if (updatedDueDateResult is ScheduleVerificationResult.Success) {
            // The field is cleared before the copy below, and that is fine because the copy reads
            // the local captured at 696, not the field. If the local is removed, this order would
            // hand null to the copy.
            clearInProgressPendingSchedule()

            // Persist these values to `PendingSchedule`
            handlePendingScheduleUpdateOnSuccessfulSelection(
                inProgressPendingSchedule.copy(due = updatedDueDateResult.schedule)
            )
        } else {
            throw IllegalStateException(
                "Invalid verification result for `onTimePickerSelectionForDue` method: " +
                        "$updatedDueDateResult"
            )
        }
    }

    /** The User selected a `TimePicker` selecting a Start Date */
    fun onTimePickerSelectionForStart(responseValues: TimePickerResponseValues) {
        // Same shadowing as in `onTimePickerSelectionForDue`. The local outlives the
        // `clearInProgressPendingSchedule()` call at 788, which nulls only the field.
        val inProgressPendingSchedule = inProgressPendingSchedule
        if (inProgressPendingSchedule == null) {
            throw IllegalStateException(
                "We somehow don't have a inProgressPendingSchedule!"
            )
        }
        val startDate = inProgressPendingSchedule.start
        // Fetch the in-progress Start date so the selected time can be applied to it
        val startTimeToCompare = selectedDateTimeFetcher.getTimeFromSelectedDate(
            startDate,
            dateTimeZone
        )!!
        // Update the date time with the values the User selected
        val dateTimeToUpdate = startTimeToCompare.withHourOfDay(responseValues.hour)
            .withMinuteOfHour(responseValues.minute)
        val roundedDateTime =
            fifteenMinuteScheduleGroupTimeRounder.roundCustomTimeToClosestIncrement(
                dateTimeToUpdate
            )

        // Only Start verification receives `taskCreationMode`. Due verification at 717 does not
        // depend on the mode.
        val updatedStartResult =
            timePickerHelper.verifyTimePickerSelectionForStart(
                roundedDateTime,
                timeZoneId,
                taskCreationMode,
                inProgressPendingSchedule
            )

        // Finally based on the result produced we either notify the user of an error and ask them
        //  to try again or we commit the update
        if (updatedStartResult is ScheduleVerificationResult.Error) {
            sendErrorEvent(updatedStartResult.errorMessageResId)

            // The picker reopens at the rejected, rounded time. The working copy is kept, so the
            // retry applies to the same in-progress Start.
            launchTimePickerForStart(
                roundedDateTime,
                isRelaunchForError = true
            )
        } else if (updatedStartResult is ScheduleVerificationResult.Success) {
            clearInProgressPendingSchedule()

            // Persist these values to `PendingSchedule`
            handlePendingScheduleUpdateOnSuccessfulSelection(
                inProgressPendingSchedule.copy(start = updatedStartResult.schedule)
            )
        } else {
            throw IllegalStateException(
                "Invalid verification result for `onTimePickerSelectionForStart` method: " +
                        "$updatedStartResult"
            )
        }
    }

    fun onUrgentToggled() {
        val pendingSchedule = pendingScheduleStore.pendingSchedule
        // Urgency is written to the store in both modes, unlike selections routed through
        // `handlePendingScheduleUpdateOnSuccessfulSelection`, and no save event is sent.
        updatePendingScheduleAndNotifyListeners(
            pendingSchedule.copy(isUrgent = !pendingSchedule.isUrgent)
        )
    }

    /**
     * This compares the current store value with the baseline set in `initViewModel`.
     */
    fun onlyPendingScheduleUrgencyChanged(): Boolean =
        pendingScheduleSaveValidator.onlyPendingScheduleUrgencyHasChanged(
            getCurrentPendingSchedule()
        )

    fun stopOngoingOperations() {
        compositeDisposable.dispose()
    }

    companion object {
        /** The interval of time to show the user on the `TimePicker` */
        private const val TIME_PICKER_INTERVAL = 15
    }
}
