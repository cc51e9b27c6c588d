/*
 * Tells whether two instants fall on the same calendar day in the time zone of a location. The
 * zone is looked up once and applied to both dates. Then year, month and day of month are compared
 * on the zoned values, so the zone each DateTime originally carried does not affect the answer.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject
import org.joda.time.DateTime

class CheckDatesAreSameDayInLocation @Inject constructor(
        private val applyTimeZoneToDateTime: ApplyTimeZoneToDateTime,
        private val getDateTimeZoneForLocationId: GetDateTimeZoneForLocationId
) : BaseRequestArgUseCase<CheckDatesAreSameDayInLocation.RequestValues, Boolean> {

    override fun invoke(requestValues: RequestValues): Boolean {
        return getDateTimeZoneForLocationId(requestValues.locationId).let { dateTimeZone ->
            applyTimeZoneToDateTime(ApplyTimeZoneToDateTime.RequestValues(dateTimeZone, requestValues.firstDate)).let { first ->
                applyTimeZoneToDateTime(ApplyTimeZoneToDateTime.RequestValues(dateTimeZone, requestValues.secondDate)).let { second ->
                    (first.year() == second.year() &&
                            first.monthOfYear() == second.monthOfYear() &&
                            first.dayOfMonth() == second.dayOfMonth())
                }
            }
        }
    }

    data class RequestValues(val firstDate: DateTime, val secondDate: DateTime, val locationId: String)

}
