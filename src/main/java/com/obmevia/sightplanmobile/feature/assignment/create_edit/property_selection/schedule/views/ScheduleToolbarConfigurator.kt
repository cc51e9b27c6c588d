/*
 * Toolbar actions a schedule screen asks its host for: back or close icon, title, save button
 * visibility and menu clearing.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views

import androidx.annotation.StringRes

interface ScheduleToolbarConfigurator {

    fun setToolbarNavAsBack()

    fun setToolbarNavAsClose()

    fun setToolbarTitle(@StringRes titleRes: Int)

    fun setToolbarTitle(title: CharSequence)

    fun hideSaveButton()

    fun showSaveButton()

    fun clearToolbarMenu()

}
