/*
 * Supplies the current moment in a given zone so the start check reads time through an injected
 * provider.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

interface TimeProvider {
    fun getCurrentDateTimeInTimeZone(timeZone: DateTimeZone): DateTime
}
