package com.obmevia.sightplanlib.model.completions.completionFlow

/**
 * Class representing a specific field-level result for a [TransientCompletionInfo] instance.
 *
 * @property subType The string identifier for this additional form result.
 * @property fieldId String ID for the field this form result is associated with.
 * @property meta Optional [TransientCompletionMeta], only used for form values which require it.
 * @property value String representation of form result associated to this instance.
 * @property values Optional List<String> representation of a form result array.
 * @property comment Optional comment associated to this form result.
 * @property imageAttachments Optional collection of image attachments associated with this
 * form result.
 * @property audioAttachments Optional colection of audio attachments associated with this
 * form result.
 */
data class TransientFormResult(
    val subType: String,
    val fieldId: String,
    val meta: TransientCompletionMeta?  = null,
    val value: String? = null,
    val values: List<String>? = null,
    val comment: String? = null,
    val imageAttachments: List<MediaAttachment>? = null,
    val audioAttachments: List<MediaAttachment>? = null
)
