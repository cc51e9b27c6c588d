/*
 * Resolves a zone id through java.util.TimeZone, so an unrecognized id becomes GMT rather than
 * throwing.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import java.util.TimeZone
import javax.inject.Inject
import org.joda.time.DateTimeZone

class SPTimeZoneConverter @Inject constructor() : TimeZoneConverter {
    override fun getDateTimeZoneForId(zoneId: String): DateTimeZone =
            DateTimeZone.forTimeZone(TimeZone.getTimeZone(zoneId))
}
