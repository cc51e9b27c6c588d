package com.obmevia.sightplanlib.model.completions.completionFlow

import org.json.JSONObject

/**
 * Class representing the flow of completing a status tag based on all components linked to that
 * tag.
 *
 * @property subType The string identifier for the flow these results represent.
 * @property tagCompletionInfo [StatusTagCompletionInfo] instance for this result.
 * @property itemCompletionMediaAttachments Optional - A list of [MediaAttachment]s associated
 * with this result.
 * @property additionalMediaAttachments Optional - A list of [MediaAttachment]s directly
 * associated to this tag, but not to a specific status.
 * @property value Optional - String value representing the value of the result
 * (dependant on the flow type).
 * @property comment Optional - String comment associated to this result.
 * @property meta Optional - [TransientCompletionMeta] instance representing all data about this
 * result which is related to a specific flow type.
 * @property formResults Optional - A list of [TransientFormResult] instances associated to this
 * result.
 * @property legacyCompletionJSONObject JSONObject representing the legacy data representation.
 * */
data class TransientCompletionInfo(
    val subType: String,
    val tagCompletionInfo: StatusTagCompletionInfo,
    val itemCompletionMediaAttachments: List<MediaAttachment>? = null,
    val additionalMediaAttachments: List<MediaAttachment>? = null,
    val value: String? = null,
    val comment: String? = null,
    val meta: TransientCompletionMeta? = null,
    val formResults: List<TransientFormResult>? = null,
    val legacyCompletionJSONObject: JSONObject
)
