/*
 * Supplies the current time in a given zone through TimeProvider, reading the system clock on
 * every call.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class SPTimeProvider @Inject constructor() : TimeProvider {

    override fun getCurrentDateTimeInTimeZone(timeZone: DateTimeZone): DateTime =
            DateTime.now(timeZone)

}
