package com.obmevia.sightplanlib.model.completions.completionFlow

/**
 * Class representing additional info related to the completion of a status
 * tag.
 *
 * @property subType The string identifier for the flow these results represent.
 * @property statusTagId String ID for the status tag these results are associated with.
 * @property statusTabTableId String ID for the status tab table for the status this
 * completion belongs to.
 * @property documentationRequired Boolean indicating whether or not the tag is
 * marked as requiring documentation.
 * @property additionalInfo Map to hold additional Info about the completion.
 * */
data class StatusTagCompletionInfo(
    val subType: String,
    val statusTagId: String,
    val statusTabTableId: String,
    val documentationRequired: Boolean,
    val additionalInfo: Map<String, Any>
)
