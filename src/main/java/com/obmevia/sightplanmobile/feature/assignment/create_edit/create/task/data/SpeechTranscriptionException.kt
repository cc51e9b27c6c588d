/*
 * An unchecked exception that carries a message for a failed speech transcription.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data

import androidx.annotation.Keep

@Keep
class SpeechTranscriptionException(msg: String) : RuntimeException(msg)
