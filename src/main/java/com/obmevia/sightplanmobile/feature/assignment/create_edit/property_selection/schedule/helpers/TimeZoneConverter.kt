/*
 * Maps a time zone id to a Joda DateTimeZone for the three schedule validators.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import org.joda.time.DateTimeZone

interface TimeZoneConverter {
    fun getDateTimeZoneForId(zoneId: String): DateTimeZone
}
