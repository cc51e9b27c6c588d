/*
 * Gives the start date of the pending appointment preference held in the repository as a DateTime
 * shown in the location's time zone, or null when no start date is set.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber

class GetPendingAppointmentPreferenceDate @Inject constructor(
    private val getDateTimeZoneForLocationId: GetDateTimeZoneForLocationId,
    private val repository: PendingAppointmentPreferenceRepository) : BaseRequestArgUseCase<String, DateTime?> {
    override fun invoke (requestValues: String): DateTime? {

    val tz = getDateTimeZoneForLocationId(requestValues)

    val start = repository.currentPendingAppointmentPreference.startDate

    if (start != null){
        // withZone keeps the same instant and changes only the zone used for its fields.
        return DateTime(start).withZone(tz)
    } else {
        Timber.v("Pending Appointment Pref start date is null. Returning null")
        return null
    }

    }
}
