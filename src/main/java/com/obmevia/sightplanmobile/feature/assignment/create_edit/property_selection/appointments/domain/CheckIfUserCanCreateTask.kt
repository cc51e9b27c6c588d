package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.di2.AppSession

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

/**
 * Performs a check to see if the app user can create a task for the supplied [RequestValues.locationId].
 */
class CheckIfUserCanCreateTask @Inject constructor() :
    BaseRequestArgUseCase<CheckIfUserCanCreateTask.RequestValues, Boolean> {
    override fun invoke(requestValues: RequestValues): Boolean {
        // No session user means no permission at all.
        val user = AppSession.getInstance().user ?: return false
        val permission = user.getCurrentPermissions(requestValues.locationId)

        // A missing permission record for the location compares as not true, so it yields false.
        return permission?.createAssignment == true
    }

    data class RequestValues(
        val locationId: String
    )
}
