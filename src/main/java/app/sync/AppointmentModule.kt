/*
 * Exposes three static providers of location-based date and time helpers. Each delegates to
 * StorageComponentImpl's companion, so both components build these helpers the same way. Nothing
 * is cached here, so every call returns a new helper.
 */
package app.sync

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertDateMillisToDateForLocation
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetCurrentDateTimeForLocation
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.GetDateTimeZoneForLocationId

/**
 * The appointment-preference module of the task create/edit component (TaskEditComponentImpl):
 * its location time helpers are the storage component's, built the same way.
 */
class AppointmentModule {
    companion object {
        /**
         * Builds a new zone lookup on each call; the two helpers below each build another zone
         * lookup of their own through the same companion method.
         */
        @JvmStatic
        fun provideGetDateTimeZoneForLocationId(): GetDateTimeZoneForLocationId =
            StorageComponentImpl.createGetDateTimeZoneForLocationId()

        @JvmStatic
        fun provideGetCurrentDateTimeForLocation(): GetCurrentDateTimeForLocation =
            StorageComponentImpl.createGetCurrentDateTimeForLocation()

        /**
         * Combines a new zone lookup with a new ConvertDateMillisToDate on every call.
         */
        @JvmStatic
        fun provideConvertDateMillisToDateForLocation(): ConvertDateMillisToDateForLocation =
            StorageComponentImpl.createConvertDateMillisToDateForLocation()
    }
}
