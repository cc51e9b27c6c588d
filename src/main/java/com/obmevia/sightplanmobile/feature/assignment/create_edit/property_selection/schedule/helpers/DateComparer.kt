/*
 * Generic comparisons for a date type T, made against the current time or between two dates.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

interface DateComparer<T> {
    fun dateIsAfterNow(date: T): Boolean
    fun dateIsBeforeNow(date: T): Boolean
    fun dateIsAfter(dateOne: T, dateTwo: T): Boolean
    fun dateIsBefore(dateOne: T, dateTwo: T): Boolean
    fun datesAreEqual(dateOne: T, dateTwo: T): Boolean
}
