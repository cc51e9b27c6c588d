/*
 * Holds the result of building attachment media for a task: the remote media entries, the optional
 * IVR entry, and unrecognised blocks keyed by group uuid.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit

import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData

data class AttachmentMediaDataBuilderInfo(
    val remoteAttachmentMediaData: MutableList<AttachmentMediaData>,
    val ivrAttachmentMediaData: AttachmentMediaData?,
    val unknownMetaBlocks: HashMap<String, MutableList<AttachmentMetaModel.Block>>
)
