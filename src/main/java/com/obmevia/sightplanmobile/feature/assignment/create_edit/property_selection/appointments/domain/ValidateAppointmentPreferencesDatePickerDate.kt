/*
 * Turns a date picker answer for a location into a DateTime, checks that the location has office
 * hours on that day, and only then stores the date in the pending appointment preference.
 * Conversion, validation and update always run in that order. A rejected date throws
 * InvalidDatePickerDateException before the update runs, so the pending preference changes only
 * for accepted dates.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.DatePickerResponseValues
import javax.inject.Inject
import org.joda.time.DateTime

class ValidateAppointmentPreferencesDatePickerDate @Inject constructor(private val convertDatePickerResponseValuesToDateTime: ConvertDatePickerResponseValuesToDateTime,
                                                                       private val verifyDateHasOfficeHours: VerifyDateHasOfficeHours,
                                                                       private val updatePendingAppointmentPreferenceDate: UpdatePendingAppointmentPreferenceDate)
    : BaseRequestArgUseCase<ValidateAppointmentPreferencesDatePickerDate.RequestValues, Unit> {
    /**
     * invoke returns Unit, so this exception is the only sign of rejection, and callers must catch
     * it to tell the user.
     */
    @Throws(InvalidDatePickerDateException::class)
    override fun invoke(requestValues: RequestValues) {
        // The location id goes into the conversion as well as the office hours check, so both
        // steps work from the same location.
        val dateTime: DateTime = this.convertDatePickerResponseValuesToDateTime(ConvertDatePickerResponseValuesToDateTime.RequestValues(requestValues.locationId, requestValues.datePickerResponseValues))

        val validationResult: OfficeHoursForDateValidationResult = this.verifyDateHasOfficeHours(VerifyDateHasOfficeHours.RequestValues(dateTime, requestValues.locationId))
        // Testing for "not Valid" rejects Invalid and any other result the sealed type may hold.
        if (validationResult !is OfficeHoursForDateValidationResult.Valid) {
            throw InvalidDatePickerDateException("Office Hours are not available for datetime day: ${dateTime.dayOfWeek}")
        }

        // The same DateTime is passed as both arguments, so a picked day fills both slots of the
        // update in one call.
        this.updatePendingAppointmentPreferenceDate(UpdatePendingAppointmentPreferenceDate.RequestValues(dateTime, dateTime))
    }

    data class RequestValues(val datePickerResponseValues: DatePickerResponseValues,
                             val locationId: String)
}
