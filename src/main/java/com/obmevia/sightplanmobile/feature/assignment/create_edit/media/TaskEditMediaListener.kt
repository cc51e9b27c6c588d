package com.obmevia.sightplanmobile.feature.assignment.create_edit.media

import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData

/**
 * Receives photo and audio changes made while editing a task. A photo addition may have null data
 * but always has a uuid.
 */
internal interface TaskEditMediaListener {

    /**
     * Called when a photo is added.
     *
     * @param attachmentMediaData The object holding data about the photo that was added.
     * @param uuid The UUID of the added photo.
     */
    fun taskEditPhotoAdded(attachmentMediaData: AttachmentMediaData?, uuid: String)

    /**
     * Called when a photo is deleted.
     *
     * @param attachmentMediaData The object holding data about the photo that was deleted.
     */
    fun taskEditPhotoDeleted(attachmentMediaData: AttachmentMediaData)

    /**
     * Called when all photos are cleared.
     */
    fun taskEditPhotosCleared()

    /**
     * Called when audio is added.
     */
    fun taskEditAudioAdded(uuid: String)

    /**
     * Called when audio is removed.
     */
    fun taskEditAudioRemoved(uuid: String)
}
