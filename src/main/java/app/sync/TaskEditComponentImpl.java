/*
 * Builds, by hand, the appointment-preference use cases and view models needed while editing a
 * task. Each factory method constructs a fresh object graph on every call. The pending-preference
 * repository is the one piece these graphs draw from common state: every use that needs it pulls
 * it from repositoryProvider through get(). Time-zone, current-time and millis-to-date helpers
 * come from static AppointmentModule methods. The office-hours chain, from the sync document
 * lookup through raw office hours to parsed office hours, is rebuilt wherever it appears. inject
 * fills two fields on the task edit activity and works independently of the factory methods.
 */
package app.sync;

import app.display.DateFormats;
import app.inject.DaggerProviderUtil;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity_MembersInjector;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository_Factory;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ApplyTimeZoneToDateTime;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceDatePickerArgs;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceSummaryListItems;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceTimeFrameListItems;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckDatesAreSameDayInLocation;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertAppointmentPreferenceTimeFrameToDisplayableString;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDateUTCString;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDatePickerMonthToDateTimeMonth;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDatePickerResponseValuesToDateTime;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateTimeDayToOfficeHoursDay;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertOfficeHoursDayToDateTimeDay;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CreateAppointmentPreferenceEditChangeLog;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeAppointmentPreference;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeAppointmentPreferenceTimeFrame;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.DeserializeRawOfficeHoursArrayItem;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.FindNextValidOfficeHoursDayForTargetDate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.FormatDateMillisToShortMonthDayYear;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentDateTime;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentLocalDate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentPendingAppointmentPreference;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentUser;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetInitialDateForAppointmentPreferencesDatePicker;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationIdForTaskId;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetLocationOfficeHoursForDisplay;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetParsedOfficeHoursForLocationId;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetPendingAppointmentPreferenceDate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetPendingAppointmentPreferenceForTask;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetPendingAppointmentPreferenceTimeFrame;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetRawOfficeHoursForLocationId;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetStartAndEndDateForAppointmentPreferenceTimeframe;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetSyncDocumentForId;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetValidAppointmentPreferenceTimeframesForDate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.NewTaskCreateEditComponent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ParseDateUTCStringToDateTime;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ParseRawOfficeHoursTimeToLocalTime;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.SerializeAppointmentPreference;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.SerializeAppointmentPreferenceTimeFrame;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.UpdatePendingAppointmentPreferenceDate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.UpdatePendingAppointmentScheduleTimeFrame;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ValidateAppointmentPreferencesDatePickerDate;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ValidatePendingAppointmentPreference;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.VerifyDateHasOfficeHours;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.VerifyTodayIsValidForAppointmentPreferences;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel.AppointmentPreferenceParentViewModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel.AppointmentPreferenceSummaryViewModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel.AppointmentPreferenceTimeframeViewModel;

import javax.inject.Provider;

public final class TaskEditComponentImpl implements NewTaskCreateEditComponent {
    public final AppointmentModule module;
    // Shared repository instance for all use cases built by this component
    public final Provider repositoryProvider;

    /**
     * The repository provider is created once per component instance, so every graph this
     * component builds reads from the same provider; a second component gets a provider of its
     * own.
     */
    public TaskEditComponentImpl(AppointmentModule appointmentModule) {
        this.module = appointmentModule;
        // The generated repository factory is wrapped by DaggerProviderUtil.provider, and the
        // result is kept as a raw Provider, which is why each use below casts what get() returns.
        this.repositoryProvider = DaggerProviderUtil.provider(PendingAppointmentPreferenceRepository_Factory.create());
    }

    /**
     * Returns a new instance on every call. The summary view model calls it once. The timeframe
     * view model calls it twice, giving its update path and its list-item path separate instances
     * over the same repository provider.
     */
    public final GetPendingAppointmentPreferenceDate createPendingAppointmentPreferenceDate() {
        // The location time-zone lookup lets the stored pending date be read in the location's
        // zone. The cast would fail at runtime if the provider yielded any other type.
        return new GetPendingAppointmentPreferenceDate(AppointmentModule.provideGetDateTimeZoneForLocationId(), (PendingAppointmentPreferenceRepository) this.repositoryProvider.get());
    }

    @Override
    public final AppointmentPreferenceParentViewModel appointmentPrefParentViewModel() {
        // The parent view model needs only the shared repository, so it sees the same pending
        // preference that the summary and timeframe graphs read and update.
        return new AppointmentPreferenceParentViewModel((PendingAppointmentPreferenceRepository) this.repositoryProvider.get());
    }

    @Override
    public final AppointmentPreferenceSummaryViewModel appointmentPrefSummaryViewModel() {
        // Arguments in order: the repository; a date-picker argument builder, whose initial date
        // is found by combining parsed office hours, the location's current time, the next valid
        // office-hours day and a check that today still qualifies, along with the pending date; a
        // summary list-item builder that formats the current preference's timeframe and date; a
        // preference validator; a picker-date validator that converts picker values to a
        // date-time, checks that day has office hours, then stores it through the repository; and
        // a raw office-hours lookup. The raw lookup is built three separate times in this
        // expression, each over its own sync document lookup.
        return new AppointmentPreferenceSummaryViewModel((PendingAppointmentPreferenceRepository) this.repositoryProvider.get(), new BuildAppointmentPreferenceDatePickerArgs(new GetInitialDateForAppointmentPreferencesDatePicker(new GetParsedOfficeHoursForLocationId(new GetRawOfficeHoursForLocationId(new GetSyncDocumentForId())), AppointmentModule.provideGetCurrentDateTimeForLocation(), new FindNextValidOfficeHoursDayForTargetDate(new ConvertDateTimeDayToOfficeHoursDay()), new VerifyTodayIsValidForAppointmentPreferences(new ConvertDateTimeDayToOfficeHoursDay(), new ParseRawOfficeHoursTimeToLocalTime())), createPendingAppointmentPreferenceDate()), new BuildAppointmentPreferenceSummaryListItems(new GetCurrentPendingAppointmentPreference((PendingAppointmentPreferenceRepository) this.repositoryProvider.get()), new ConvertAppointmentPreferenceTimeFrameToDisplayableString(), new FormatDateMillisToShortMonthDayYear(AppointmentModule.provideConvertDateMillisToDateForLocation(), DateFormats.INSTANCE)), new ValidatePendingAppointmentPreference((PendingAppointmentPreferenceRepository) this.repositoryProvider.get()), new ValidateAppointmentPreferencesDatePickerDate(new ConvertDatePickerResponseValuesToDateTime(AppointmentModule.provideGetDateTimeZoneForLocationId(), new GetCurrentDateTime(), new ConvertDatePickerMonthToDateTimeMonth()), new VerifyDateHasOfficeHours(new GetParsedOfficeHoursForLocationId(new GetRawOfficeHoursForLocationId(new GetSyncDocumentForId())), new ConvertDateTimeDayToOfficeHoursDay(), new ParseRawOfficeHoursTimeToLocalTime()), new UpdatePendingAppointmentPreferenceDate((PendingAppointmentPreferenceRepository) this.repositoryProvider.get())), new GetRawOfficeHoursForLocationId(new GetSyncDocumentForId()));
    }

    @Override
    public final AppointmentPreferenceTimeframeViewModel appointmentPreferenceTimeframeViewModel() {
        // The first argument deserializes a chosen timeframe, derives its start and end from the
        // pending date, and writes the result to the repository. The second builds the list of
        // choices: it takes the pending date and keeps the timeframes that fall within that day's
        // parsed office hours. Same-day and today-validity checks run against the location's
        // current time and zone. Each kept timeframe is shown as a display string, and the current
        // pending timeframe is serialized for comparison.
        return new AppointmentPreferenceTimeframeViewModel(new UpdatePendingAppointmentScheduleTimeFrame(new DeserializeAppointmentPreferenceTimeFrame(), (PendingAppointmentPreferenceRepository) this.repositoryProvider.get(), new GetStartAndEndDateForAppointmentPreferenceTimeframe(createPendingAppointmentPreferenceDate())), new BuildAppointmentPreferenceTimeFrameListItems(createPendingAppointmentPreferenceDate(), new GetValidAppointmentPreferenceTimeframesForDate(new GetParsedOfficeHoursForLocationId(new GetRawOfficeHoursForLocationId(new GetSyncDocumentForId())), new ConvertDateTimeDayToOfficeHoursDay(), new ParseRawOfficeHoursTimeToLocalTime(), AppointmentModule.provideGetCurrentDateTimeForLocation(), new CheckDatesAreSameDayInLocation(new ApplyTimeZoneToDateTime(), AppointmentModule.provideGetDateTimeZoneForLocationId()), new VerifyTodayIsValidForAppointmentPreferences(new ConvertDateTimeDayToOfficeHoursDay(), new ParseRawOfficeHoursTimeToLocalTime())), new ConvertAppointmentPreferenceTimeFrameToDisplayableString(), new GetPendingAppointmentPreferenceTimeFrame((PendingAppointmentPreferenceRepository) this.repositoryProvider.get()), new SerializeAppointmentPreferenceTimeFrame()), (PendingAppointmentPreferenceRepository) this.repositoryProvider.get());
    }

    @Override
    public final void inject(TaskEditActivity taskEditActivity) {
        // The activity receives a task-to-location lookup backed by a sync document lookup of its
        // own, separate from the one built on the next line.
        TaskEditActivity_MembersInjector.injectGetLocationIdForTaskId(taskEditActivity, new GetLocationIdForTaskId(new GetSyncDocumentForId()));
        // The pending preference for a task is read from its sync document and deserialized. Its
        // timeframe is decoded and its date is parsed from a UTC string into a date-time.
        TaskEditActivity_MembersInjector.injectGetPendingAppointmentPreferenceForTask(taskEditActivity, new GetPendingAppointmentPreferenceForTask(new GetSyncDocumentForId(), new DeserializeAppointmentPreference(new DeserializeAppointmentPreferenceTimeFrame(), new ParseDateUTCStringToDateTime())));
    }

    @Override
    public final GetLocationOfficeHoursForDisplay getOfficeHoursForDisplay() {
        // Display office hours are produced from the location's raw office-hours array. Each item
        // is deserialized, its day is converted to a date-time day and its times are parsed to
        // local times, with the current local date and the location's time zone as the frame of
        // reference.
        return new GetLocationOfficeHoursForDisplay(new GetRawOfficeHoursForLocationId(new GetSyncDocumentForId()), new DeserializeRawOfficeHoursArrayItem(), new ConvertOfficeHoursDayToDateTimeDay(), new ParseRawOfficeHoursTimeToLocalTime(), new GetCurrentLocalDate(), AppointmentModule.provideGetDateTimeZoneForLocationId());
    }

    @Override
    public final SerializeAppointmentPreference serializeAppointmentPreference() {
        // Serialization is the reverse of the deserializer used in inject: the timeframe is
        // serialized, and the date millis are turned into a UTC date string.
        return new SerializeAppointmentPreference(new SerializeAppointmentPreferenceTimeFrame(), new ConvertDateMillisToDateUTCString());
    }

    @Override
    public final CreateAppointmentPreferenceEditChangeLog createAppointmentPreferenceChangeLog() {
        // The edit change log records the current user, which is looked up afresh through a new
        // GetCurrentUser every time this method is called.
        return new CreateAppointmentPreferenceEditChangeLog(new GetCurrentUser());
    }
}
