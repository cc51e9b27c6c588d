/*
 * Carries the values a rating completion save needs: the template, choice, edit flag, note, cost
 * id, and media list with edit-key map matching handleMediaChangesForRating.
 */
package com.obmevia.sightplanlib.model.completions.completionFlow

import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData

data class RatingCompletionSaveData(
    val selectionTemplateId: String,
    val choiceId: String,
    val ratingWasEdited: Boolean,
    val ratingNote: String?,
    val ratingCostId: String?,
    val attachmentMediaDataList: List<AttachmentMediaData>,
    val changesMap: Map<String, MediaEditEvent>
)
