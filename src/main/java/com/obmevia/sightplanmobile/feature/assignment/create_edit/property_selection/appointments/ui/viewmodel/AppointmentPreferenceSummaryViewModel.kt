/*
 * Drives an appointment-preference summary screen for one location and exposes screen state and
 * one-off error messages as LiveData. init must run first: it stores the location id and starts
 * collecting the repository's update events. On each event, the list items, the validity flag and
 * whether office hours exist are recomputed through the injected use cases and posted to uiState.
 * Date picker results go to a validation use case, and any failure posts an error string and
 * resets the repository's pending preference to its default. The remaining methods answer
 * navigation questions from the repository's current preference and change state.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceDatePickerArgs
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceSummaryListItems
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetRawOfficeHoursForLocationId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.InvalidDatePickerDateException
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ValidateAppointmentPreferencesDatePickerDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ValidatePendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceSummaryUiState
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.ConductorViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.DatePickerResponseValues
import app.datepicker.DatePickerArgs
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.observable.ObservableLiveData
import app.status.StringResource
import timber.log.Timber

class AppointmentPreferenceSummaryViewModel @Inject constructor(

  private val repository: PendingAppointmentPreferenceRepository,

  private val buildAppointmentPreferenceDatePickerArgs: BuildAppointmentPreferenceDatePickerArgs,

  internal val buildAppointmentPreferenceSummaryListItems: BuildAppointmentPreferenceSummaryListItems,

  internal val validatePendingAppointmentPreference: ValidatePendingAppointmentPreference,

  internal val validateAppointmentPreferencesDatePickerDate: ValidateAppointmentPreferencesDatePickerDate,

  internal val getRawOfficeHoursForLocationId: GetRawOfficeHoursForLocationId

) : ConductorViewModel() {

  /**
   * Set only by init. Reading it earlier, for example through getDatePickerLaunchArgs, throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var locationId: String
  private val _uiState = MutableLiveData<AppointmentPreferenceSummaryUiState>()
  val uiState: LiveData<AppointmentPreferenceSummaryUiState> = _uiState

  private val _errors = ObservableLiveData<StringResource>()
  val errors: LiveData<StringResource> = _errors

  /**
   * Each update event triggers a full recomputation through the use cases, keyed by locationId,
   * instead of patching the previous state.
   */
  private fun listenForPendingScheduleChanges() {
    viewModelScope.launch {
      repository.getPendingAppointmentUpdateEvents()
        .map { pendingSchedule ->

          val listItems = buildAppointmentPreferenceSummaryListItems(
            BuildAppointmentPreferenceSummaryListItems.RequestValues(locationId = locationId)
          )
          val isPendingSchedulePreferenceValid = validatePendingAppointmentPreference()

          // The clear preference action is only visible when office hours are defined
          val rawOfficeHours = getRawOfficeHoursForLocationId(requestValues = locationId)
          // If the office hours are null or empty this is false and the clear action stays hidden.
          // If even one day has hours it is true.
          val hasDefinedAnyDayForBusinessHours = rawOfficeHours.isNullOrEmpty().not()

          // The third argument is always false for states built here.
          AppointmentPreferenceSummaryUiState(
            listItems,
            isPendingSchedulePreferenceValid,
            false,
            hasDefinedAnyDayForBusinessHours
          )
        }
        .catch { throwable ->
          // Log and assume the schedule selection changes listener failed!
          SPNonFatalExceptionLogger.logException(throwable)
          // After catch handles a failure the flow completes, so no further states are posted
          // unless init starts a new collector.
          _errors.postValue(StringResource(R.string.schedule_select_loading_error))

          // Reset the pending preference if we're unable to observe changes anymore!
          onError()
        }
        .collect { state ->

          // And we've got the new state entity, let's emit it!
          _uiState.postValue(state)
        }
    }
  }

  /**
   * Replaces the repository's preference with the default in a new coroutine. Afterwards
   * shouldLaunchDatePickerOnNavigation returns true even when isEdit is false.
   */
  internal fun onError() {
    viewModelScope.launch {
      val schedule = PendingAppointmentPreference.default
      repository.currentPendingAppointmentPreference = schedule
    }
  }

  val currentPendingAppointmentPreference: PendingAppointmentPreference
    get() = repository.currentPendingAppointmentPreference

  /**
   * Depends on locationId, so this is only valid after init.
   */
  fun getDatePickerLaunchArgs(): DatePickerArgs =
    buildAppointmentPreferenceDatePickerArgs(
      BuildAppointmentPreferenceDatePickerArgs.RequestValues(locationId = locationId)
    )

  /**
   * Each call starts another collector alongside any earlier one, and both post to uiState.
   */
  fun init(locationId: String) {
    this.locationId = locationId
    listenForPendingScheduleChanges()
  }

  /**
   * The three values are passed unchanged into DatePickerResponseValues. Any range or month-base
   * rule belongs to the validation use case.
   */
  fun onDatePickerResponse(
    year: Int,
    month: Int,
    dayOfMonth: Int
  ) {
    viewModelScope.launch {
      // The success path posts nothing here. Any resulting change reaches the screen only through
      // the listener started in init.
      try {

        validateAppointmentPreferencesDatePickerDate(
          ValidateAppointmentPreferencesDatePickerDate.RequestValues(
            DatePickerResponseValues(
              year = year,
              month = month,
              dayOfMonth = dayOfMonth
            ),
            locationId = locationId
          )
        )
      } catch (dateException: InvalidDatePickerDateException) {

        // New date validation failed, notify as much!
        Timber.e(dateException, "Failed to handle date picker response!")

        // Emit the toast for displaying the error message!
        _errors.postValue(StringResource(R.string.appointment_preferences_invalid_date))

        // Reset the pending preference!
        onError()
      } catch (exception: Exception) {

        // Unknown exception occurred when processing the date picker response, log it!
        Timber.e(exception, "Failed to handle date picker response!")

        // Notify the user of an unknown error!
        _errors.postValue(
          StringResource(R.string.schedule_select_loading_error)
        )

        // Reset the pending preference!
        onError()
      }
    }
  }

  /**
   * Example: with isEdit false and a default preference the result is true. With isEdit false and
   * a chosen preference it is false. With isEdit true it is always true.
   */
  fun shouldLaunchDatePickerOnNavigation(isEdit: Boolean): Boolean {
    val hasBeenNotDefinedOrIsEditScreen = repository.currentPendingAppointmentPreference ==
      PendingAppointmentPreference.default || isEdit
    return hasBeenNotDefinedOrIsEditScreen
  }

  /**
   * When isEdit is false this is always false, and repository.hasChanged() is not called.
   */
  fun shouldShowDiscardChangesConfirmation(isEdit: Boolean): Boolean =
    isEdit && repository.hasChanged()
}
