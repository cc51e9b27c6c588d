/*
 * Removes the appointment preference from a task looked up by id and logs the removal, all inside
 * one database transaction. The previous raw preference is captured before it is cleared, so the
 * change-log entry can carry it as oldValue with a null newValue.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import app.database2.DatabaseManager as TransactionRunner
import javax.inject.Inject

class DeleteAppointmentPreferenceFromTask @Inject constructor(
    private val createAppointmentPreferenceEditChangeLog: CreateAppointmentPreferenceEditChangeLog
) : BaseRequestArgUseCase<DeleteAppointmentPreferenceFromTask.RequestValues, Boolean> {

    data class RequestValues(
        val taskId: String
    )

    override operator fun invoke(requestValues: RequestValues): Boolean {
        return TransactionRunner.getInstance().runInTransaction {
            val task = ModelProvider.modelForId(requestValues.taskId)
            if (task is SPProgressItem) {
                // Must be read before setAppointmentPref(null), otherwise the value the change log
                // needs is already gone.
                val oldValue = task.rawAppointPref
                task.setAppointmentPref(null)
                task.save()
                createAppointmentPreferenceEditChangeLog(
                    CreateAppointmentPreferenceEditChangeLog.RequestValues(task, oldValue, null)
                )
                    .save()
            } else {
                // An unknown id, or a model that is not an SPProgressItem, throws here inside the
                // transaction block before any save is reached.
                throw IllegalStateException("Attempting to remove appointment preferences from a task that couldn't be found")
            }
        }
    }
}
