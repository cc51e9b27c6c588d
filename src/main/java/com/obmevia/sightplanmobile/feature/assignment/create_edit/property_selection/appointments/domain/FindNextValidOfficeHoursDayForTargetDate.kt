/*
 * Finds the first date after a target date whose weekday has office hours. The target's weekday is
 * converted to an office-hours day number, stepped forward with a 7-to-1 wraparound, and each
 * number is looked up in the parsed office hours. The count of days stepped is then added to the
 * target date.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanlib.model.location.SPLocationOfficeHours
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber

class FindNextValidOfficeHoursDayForTargetDate @Inject constructor(
    private val convertDateTimeDayToOfficeHoursDay: ConvertDateTimeDayToOfficeHoursDay
): BaseRequestArgUseCase<FindNextValidOfficeHoursDayForTargetDate.RequestValues, DateTime?> {

    data class RequestValues(
        val targetDate: DateTime,
        val parsedOfficeHours: SPLocationOfficeHours
    )

    override operator fun invoke(requestValues: RequestValues): DateTime? {
        var initialOfficeHoursDay = convertDateTimeDayToOfficeHoursDay.invoke(requestValues.targetDate.dayOfWeek)
        // Search between a minimum 1 day and up to 7 days
        var nextValidOfficeHoursDay: DateTime? = null
        var dayCount = 1

        /**
         * The scan starts on the day after the target, so the target day itself is never returned;
         * with hours only on the target's weekday, dayCount reaches 7 and the result is targetDate
         * plus seven days.
         */
        var nextOfficeHoursDay = incrementDayOfWeek(initialOfficeHoursDay)
        var loopCompleted = false
        while(!loopCompleted) {
            val nextItemsForDay = requestValues.parsedOfficeHours.dailyOfficeHours[nextOfficeHoursDay]
            if(nextItemsForDay.isNullOrEmpty()) {
                nextOfficeHoursDay = incrementDayOfWeek(nextOfficeHoursDay)
                dayCount++
            } else {
                nextValidOfficeHoursDay = requestValues.targetDate.plusDays(dayCount)
                loopCompleted = true
            }

            // After seven empty days dayCount is 8, so the loop stops and null is returned.
            if(dayCount > 7) {
                Timber.e("No valid next day of office hours found!")
                break
            }
        }
        return nextValidOfficeHoursDay
    }

    private fun incrementDayOfWeek(dayOfWeek: Int): Int {
        return when(dayOfWeek) {
            7 -> {
                1
            }
            else -> {
                dayOfWeek + 1
            }
        }
    }

}
