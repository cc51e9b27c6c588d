/*
 * Holds what a rating completion records: the chosen option, an optional comment, attached media
 * with edit events keyed by string, and the selection template.
 */
package com.obmevia.sightplanlib.model.completions

import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData

data class RatingCompletionData(
    val comment: String?,
    val choiceId: String,
    val mediaList: List<AttachmentMediaData>,
    val editChangesMap: Map<String, MediaEditEvent>,
    val selectionTemplateId: String,
    val localCostsId: String?,
) {
    /**
     * Computed on each read and always "rating", the same string as DocumentationType.Rating.
     */
    val subType: String
        get() = "rating"
}
