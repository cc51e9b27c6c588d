/*
 * Returns the user held by the AppSession singleton and throws IllegalStateException when none is
 * set, so callers always receive a non-null SPUser.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.di2.AppSession
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.assets.usecase.BaseUseCase
import javax.inject.Inject

class GetCurrentUser @Inject constructor(): BaseUseCase<SPUser> {

    override operator fun invoke(): SPUser {
        return AppSession.getInstance().user ?: throw IllegalStateException("Current user is somehow nulL! We are in a really bad state")
    }

}
