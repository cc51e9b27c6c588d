/*
 * Builds display text for a location's office hours: each raw entry is deserialized, its first and
 * last day become dates in the current week, and its start and end become times. All ranges share
 * the formatters and the location's time zone in one LocationOfficeHoursRangeUiText. A missing or
 * empty raw list gives a fixed none string resource instead.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.status.DisplayText
import app.status.StringResource
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.LocationOfficeHoursRangeUiText
import javax.inject.Inject
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class GetLocationOfficeHoursForDisplay @Inject constructor(
    private val getRawOfficeHoursForLocationId : GetRawOfficeHoursForLocationId,
    private val deserializeRawOfficeHoursArrayItem : DeserializeRawOfficeHoursArrayItem,
    private val convertOfficeHoursDayToDateTimeDay : ConvertOfficeHoursDayToDateTimeDay,
    private val parseRawOfficeHoursTimeToLocalTime : ParseRawOfficeHoursTimeToLocalTime,
    private val getCurrentLocalDate : GetCurrentLocalDate,
    private val getDateTimeZoneForLocationId : GetDateTimeZoneForLocationId
) : BaseRequestArgUseCase<String, DisplayText> {

    /**
     * Built once per instance on first use and shared by every range in the result.
     */
    private val dayFormatter by lazy {
        buildDayFormatter()
    }

    private val timeFormatter by lazy {
        buildTimeFormatter()
    }

    private fun buildDayFormatter () : DateTimeFormatter {
        // Joda pattern for the short day name, such as Mon.
        return DateTimeFormat.forPattern("E")
    }

    private fun buildTimeFormatter () : DateTimeFormatter {
        // Twelve-hour clock with an AM/PM marker, such as 9:05 AM.
        return DateTimeFormat.forPattern("h:mm a")
    }
    override fun invoke (requestValues: String): DisplayText {

        val rawOfficeHoursArray = getRawOfficeHoursForLocationId(requestValues)

        return if (rawOfficeHoursArray.isNullOrEmpty()){
            StringResource(R.string.appt_pref_addr_rule_location_none)
        } else {

            val dateTimeZone = getDateTimeZoneForLocationId(requestValues)

            val uiDataList = mutableListOf<LocationOfficeHoursRangeUiText.UiData>()

            for (rawOfficeHoursItem in rawOfficeHoursArray){

                // Entries that fail to deserialize or have no days are skipped; if all are skipped
                // the result is an empty range text, not the none string.
                val officeHoursItem = deserializeRawOfficeHoursArrayItem(rawOfficeHoursItem) ?: continue

                // Only the first and last days count, so days running Monday, Tuesday, Friday show
                // as one Monday to Friday range.
                val officeHoursStartDay = officeHoursItem.days.firstOrNull() ?: continue
                val officeHoursEndDay = officeHoursItem.days.lastOrNull() ?: continue

                val startDayOfWeek = convertOfficeHoursDayToDateTimeDay(officeHoursStartDay)
                val endDayOfWeek = convertOfficeHoursDayToDateTimeDay(officeHoursEndDay)

                val baseDate = getCurrentLocalDate()

                // withDayOfWeek stays in the base date's Monday-first ISO week, so a Wednesday
                // base gives that week's Monday and Friday.
                val startDate = baseDate.withDayOfWeek(startDayOfWeek)
                val endDate = baseDate.withDayOfWeek(endDayOfWeek)

                val startTime = parseRawOfficeHoursTimeToLocalTime(officeHoursItem.startTime)
                val endTime = parseRawOfficeHoursTimeToLocalTime(officeHoursItem.endTime)

                val uiData = LocationOfficeHoursRangeUiText.UiData(
                    startDate,
                    endDate,
                    dayFormatter,
                    startTime,
                    endTime,
                    timeFormatter,
                    dateTimeZone
                )

                uiDataList.add(uiData)


            }

            LocationOfficeHoursRangeUiText(uiDataList)

        }

    }
}
