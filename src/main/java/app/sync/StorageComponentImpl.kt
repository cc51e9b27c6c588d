package app.sync

import com.obmevia.sightplanmobile.application.AppComponent
import com.obmevia.sightplanmobile.application.sync.DataStorageComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ApplyTimeZoneToDateTime
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDateForLocation
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentDateTime
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentDateTimeForLocation
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetDateTimeZoneForLocationId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetSyncDocumentForId
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateRelativeTimeFrameHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DefaultPendingScheduleRetriever
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DueDateValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPDateToScheduleGroupConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPOpenScheduleGroupToDateConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.StartDateValidator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher

/**
 * The data storage component: the objects that work on the local store, built from its modules
 * and the app component. AppAccess builds one per application; the modules are kept as given
 * (none of the members written so far needs one).
 *
 * Only part of it is here: the schedule and date helpers, which need nothing but their own
 * collaborators. The view model providers and repositories its callers also ask for are not
 * written yet (see the app-m notes).
 */
class StorageComponentImpl(
    val syncModule: Any,
    val syncModule2: Any,
    val syncBindingsModule: Any,
    val providerModule: Any,
    val factoryModule: Any,
    val environmentModule: Any,
    val peopleSectionModule: Any,
    val serviceModule: Any,
    val factoryModule2: Any,
    val repositoryModule: Any,
    val helperModule: Any,
    val dataModule: Any,
    val analyticsModule: Any,
    val remoteModule: Any,
    val utilityModule: Any,
    val utilityModule2: Any,
    val workModule: Any,
    val wiringModule: Any,
    val presentationModule: Any,
    val trackingModule: Any,
    val uiModule: Any,
    val utilityModule3: Any,
    val environmentModule2: Any,
    val appComponent: AppComponent
) : DataStorageComponent {

    fun createSPOpenScheduleGroupToDateConverter(): SPOpenScheduleGroupToDateConverter =
        Companion.createSPOpenScheduleGroupToDateConverter()

    fun createSelectedDateTimeFetcher(): SelectedDateTimeFetcher = Companion.createSelectedDateTimeFetcher()

    fun createStartDateValidator(): StartDateValidator = Companion.createStartDateValidator()

    fun createSPDateToScheduleGroupConverter(): SPDateToScheduleGroupConverter =
        Companion.createSPDateToScheduleGroupConverter()

    fun createDueDateValidator(): DueDateValidator = Companion.createDueDateValidator()

    fun createAdvancedOpenScheduleGroupHelper(): AdvancedOpenScheduleGroupHelper =
        Companion.createAdvancedOpenScheduleGroupHelper()

    fun createDefaultPendingScheduleRetriever(): DefaultPendingScheduleRetriever =
        Companion.createDefaultPendingScheduleRetriever()

    fun createGetCurrentDateTimeForLocation(): GetCurrentDateTimeForLocation =
        Companion.createGetCurrentDateTimeForLocation()

    fun createConvertDateMillisToDateForLocation(): ConvertDateMillisToDateForLocation =
        Companion.createConvertDateMillisToDateForLocation()

    /**
     * Each call builds a new object with new collaborators; none of them holds state of its own.
     */
    companion object {
        fun createSelectedDateTimeFetcher(): SelectedDateTimeFetcher =
            SelectedDateTimeFetcher(SPTimeProvider(), SPTimeZoneConverter())

        fun createSPOpenScheduleGroupToDateConverter(): SPOpenScheduleGroupToDateConverter =
            SPOpenScheduleGroupToDateConverter(
                DateRelativeTimeFrameHelper(),
                SPTimeProvider(),
                createSelectedDateTimeFetcher(),
                DateTimeComparer()
            )

        fun createSPDateToScheduleGroupConverter(): SPDateToScheduleGroupConverter =
            SPDateToScheduleGroupConverter(SPTimeZoneConverter(), DateRelativeTimeFrameHelper(), SPTimeProvider())

        fun createStartDateValidator(): StartDateValidator =
            StartDateValidator(createSPOpenScheduleGroupToDateConverter(), SPTimeZoneConverter(), SPTimeProvider())

        fun createDueDateValidator(): DueDateValidator =
            DueDateValidator(createSPOpenScheduleGroupToDateConverter(), SPTimeZoneConverter(), SPTimeProvider())

        fun createAdvancedOpenScheduleGroupHelper(): AdvancedOpenScheduleGroupHelper =
            AdvancedOpenScheduleGroupHelper(createSPDateToScheduleGroupConverter())

        fun createDefaultPendingScheduleRetriever(): DefaultPendingScheduleRetriever =
            DefaultPendingScheduleRetriever(
                createAdvancedOpenScheduleGroupHelper(),
                createSPOpenScheduleGroupToDateConverter(),
                SPTimeZoneConverter()
            )

        private fun createGetDateTimeZoneForLocationId(): GetDateTimeZoneForLocationId =
            GetDateTimeZoneForLocationId(GetSyncDocumentForId(), SPTimeZoneConverter())

        fun createGetCurrentDateTimeForLocation(): GetCurrentDateTimeForLocation =
            GetCurrentDateTimeForLocation(
                createGetDateTimeZoneForLocationId(),
                GetCurrentDateTime(),
                ApplyTimeZoneToDateTime()
            )

        fun createConvertDateMillisToDateForLocation(): ConvertDateMillisToDateForLocation =
            ConvertDateMillisToDateForLocation(createGetDateTimeZoneForLocationId(), ConvertDateMillisToDate())
    }
}
