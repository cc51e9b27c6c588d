/*
 * Turns one JS event's request values into a script string. @Throws lets Java callers see the
 * JSONException that conversion may raise as checked.
 */
package com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.usecases

import app.purchasing.usecase.JSEventToScriptUseCaseRequestValues

import org.json.JSONException

interface JSEventToScriptUseCase {
    @Throws(JSONException::class)
    fun convert(jsEvent: JSEventToScriptUseCaseRequestValues): String
}
