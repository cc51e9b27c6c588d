/*
 * Lists the delete, change and add events for audio and photo attachments.
 */
package com.obmevia.sightplanlib.model.task

enum class MediaEditEvent {
    AUDIO_DELETE,
    PHOTO_DELETE,
    AUDIO_CHANGE,
    PHOTO_CHANGE,
    AUDIO_ADD,
    PHOTO_ADD
}
