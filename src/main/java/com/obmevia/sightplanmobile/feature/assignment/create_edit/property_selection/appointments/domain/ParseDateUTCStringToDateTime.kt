/*
 * Parses a date string into a Joda DateTime. It tries the first seven AppDate.parsePatterns in
 * order with one SimpleDateFormat and keeps the first that succeeds. If none parses, it throws
 * IllegalStateException.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.media2.AppDate

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import javax.inject.Inject

import org.joda.time.DateTime

class ParseDateUTCStringToDateTime @Inject constructor() : BaseRequestArgUseCase<String, DateTime> {
    override fun invoke(requestValues: String): DateTime {

        var dt: DateTime? = null
        AppDate.defaultZone
        if (requestValues != null) {
            val dateString = if (requestValues.endsWith("Z")) {
                // A trailing Z is replaced by the UTC zone's display name, so patterns with a
                // zone-name field can read it.
                requestValues.replace("Z$".toRegex(), TimeZone.getTimeZone("UTC").displayName)
            } else requestValues
            val sdf = SimpleDateFormat()
            var d: Date? = null
            for (i in 0..6) {
                val pattern = AppDate.parsePatterns[i]
                sdf.applyPattern(pattern)
                try {
                    d = AppDate(sdf.parse(dateString).time)
                } catch (e: ParseException) {
                }
                if (d != null) {
                    // Only the epoch millis carry over, so the result is in the Joda default zone.
                    dt = DateTime(d.time)
                    break
                }
            }
        }
        dt ?: error("Failed to parse date string $requestValues")
        return dt
    }
}
