package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import app.media2.AppDate

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase

import javax.inject.Inject

/**
 * Converts a supplied date in milliseconds to a UTC date string.
 */
class ConvertDateMillisToDateUTCString @Inject constructor() :
    BaseRequestArgUseCase<Long, String> {
    override fun invoke(requestValues: Long): String {
        // Formatting is left to AppDate. The input is taken as milliseconds.
        return AppDate(requestValues).formatIso()
    }
}
