/*
 * Dagger subcomponent for the task create/edit flow: it injects TaskEditActivity and hands out the
 * appointment-preference view models and use cases through provision methods. Bindings marked with
 * TaskCreationEditScope are shared within one component instance, so objects taken from the same
 * build() result see the same scoped instances.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationEditScope
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel.AppointmentPreferenceParentViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel.AppointmentPreferenceSummaryViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel.AppointmentPreferenceTimeframeViewModel

import dagger.Subcomponent

@TaskCreationEditScope
@Subcomponent
interface NewTaskCreateEditComponent {
    fun inject(taskEditActivity: TaskEditActivity)

    fun appointmentPrefParentViewModel(): AppointmentPreferenceParentViewModel

    fun appointmentPrefSummaryViewModel(): AppointmentPreferenceSummaryViewModel

    fun appointmentPreferenceTimeframeViewModel(): AppointmentPreferenceTimeframeViewModel

    fun getOfficeHoursForDisplay(): GetLocationOfficeHoursForDisplay

    fun serializeAppointmentPreference(): SerializeAppointmentPreference

    fun createAppointmentPreferenceChangeLog(): CreateAppointmentPreferenceEditChangeLog

    @Subcomponent.Builder
    interface Builder {
        fun build(): NewTaskCreateEditComponent
    }
}
