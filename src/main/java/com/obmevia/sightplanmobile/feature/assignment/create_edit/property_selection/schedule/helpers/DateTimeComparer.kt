/*
 * Adapts Joda DateTime to the DateComparer interface by handing each check to Joda's instant
 * comparisons.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import javax.inject.Inject

import org.joda.time.DateTime

class DateTimeComparer @Inject constructor() : DateComparer<DateTime> {
    override fun dateIsAfter(dateOne: DateTime, dateTwo: DateTime): Boolean =
        dateOne.isAfter(dateTwo)

    override fun dateIsAfterNow(date: DateTime): Boolean = date.isAfterNow

    override fun dateIsBefore(dateOne: DateTime, dateTwo: DateTime): Boolean =
        dateOne.isBefore(dateTwo)

    override fun dateIsBeforeNow(date: DateTime): Boolean = date.isBeforeNow

    /**
     * isEqual compares instants only, so the same moment in two zones counts as equal, unlike
     * equals.
     */
    override fun datesAreEqual(dateOne: DateTime, dateTwo: DateTime): Boolean =
        dateOne.isEqual(dateTwo)

}
