/*
 * Declares how schedule times are rounded onto increments: a custom time to the closest or the
 * next increment, and a start time for a chosen open schedule group in a zone.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

interface SPOpenScheduleGroupTimeRounder {
    fun roundCustomTimeToClosestIncrement(timeToRound: DateTime): DateTime
    fun roundCurrentStartTimeToNextIncrement(
        selectedScheduleGroup: SPOpenScheduleGroup,
        dateTimeZone: DateTimeZone
    ): DateTime

    fun roundCustomTimeToNextIncrement(
        timeToRound: DateTime,
        dateTimeZone: DateTimeZone
    ): DateTime
}
