/*
 * Lists the navigation targets a schedule screen's host must open.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views

interface ScheduleNavHandler {

    fun navigateToDueSchedule()
    fun navigateToStartSchedule()
    fun navigateToReminder()

}
