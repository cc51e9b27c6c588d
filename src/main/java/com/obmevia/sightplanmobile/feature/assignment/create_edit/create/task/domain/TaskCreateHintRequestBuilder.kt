package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain

import app.display.LocaleUtil
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiPayloads
import javax.inject.Inject

/**
 * Builds the hint request: the text, the device language and the position as [long, lat].
 */
class TaskCreateHintRequestBuilder @Inject constructor(
    private val activeUserSession: ActiveUserSession,
    private val localeRetriever: LocaleUtil
) {
    fun build(transcribedText: String, geoLocation: SPLongLat): TaskCreateHintApiPayloads.Request {
        activeUserSession.ensureSession()
        return TaskCreateHintApiPayloads.Request(
            objectiveText = transcribedText,
            work_mock = false,
            voiceLang = localeRetriever.languageCode,
            coordinates = listOf(geoLocation.long, geoLocation.lat)
        )
    }
}
