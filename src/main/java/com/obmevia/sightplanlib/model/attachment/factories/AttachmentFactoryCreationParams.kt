/*
 * Bundles the values an attachment factory needs to build a meta block. The companion builders fix
 * the purpose string and always leave the title null.
 */
package com.obmevia.sightplanlib.model.attachment.factories

import com.obmevia.sightplanlib.model.task.creation.SPLongLat

/**
 * Holds values needed to create attachments.
 */
data class AttachmentFactoryCreationParams(val title: String?, val purpose: String, val displayIndex: Int,
                                           val attachmentFileDetails: List<AttachmentFileDetail>,
                                           val geoLocation: SPLongLat, val uuid: String) {
  companion object {
    /**
     * Each builder writes one of these two values into purpose.
     */
    private const val OBJECTIVE_PURPOSE = "objective"
    private const val COMPLETION_PURPOSE = "completion"

    /**
     * Completion params keep the caller's geolocation.
     */
    fun forCompletion(displayIndex: Int, fileDetails: List<AttachmentFileDetail>, uuid: String, geoLocation: SPLongLat): AttachmentFactoryCreationParams {
      return AttachmentFactoryCreationParams(null, COMPLETION_PURPOSE, displayIndex, fileDetails,
          geoLocation, uuid)
    }

    /**
     * Audio params never carry a location: geoLocation is always SPLongLat.NOT_SET.
     */
    fun forObjectiveAudio(displayIndex: Int, fileDetails: List<AttachmentFileDetail>, uuid: String): AttachmentFactoryCreationParams {
      return AttachmentFactoryCreationParams(null, OBJECTIVE_PURPOSE, displayIndex, fileDetails,
          SPLongLat.NOT_SET, uuid)
    }

    /**
     * Same objective purpose as audio, but the given geolocation is kept.
     */
    fun forObjectiveImage(displayIndex: Int, fileDetails: List<AttachmentFileDetail>,
                          geoLocation: SPLongLat, uuid: String): AttachmentFactoryCreationParams {
      return AttachmentFactoryCreationParams(null, OBJECTIVE_PURPOSE, displayIndex, fileDetails,
          geoLocation, uuid)
    }
  }
}
