package com.obmevia.sightplanlib.model.completions.completionFlow

import com.obmevia.sightplanlib.model.attachment.constants.AttachmentSubType
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType

/**
 * Holder for attachments and their variants (e.g. image variants or entire video attachment)
 */
data class MediaAttachment(val attachmentType: AttachmentType,
                           val mediaValues: Map<AttachmentSubType, MediaValue>,
                           val displayIndex: Int = 0,
                           val title: String? = null) {

}
