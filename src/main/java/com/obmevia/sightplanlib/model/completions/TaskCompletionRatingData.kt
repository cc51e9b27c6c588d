/*
 * Carries what a task rating records: the selected choice and its template, attached media, a
 * note, and cost in cents with an optional cost document id. Instances come only from two
 * factories, one for plain ratings and one for form ratings, which also carry media edit changes
 * and a form field id.
 */
package com.obmevia.sightplanlib.model.completions

import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice

import java.util.ArrayList
import java.util.HashMap

/**
 * The constructor is private, so every instance goes through a factory, and that factory decides
 * changesMap and formFieldId.
 */
class TaskCompletionRatingData private constructor(
    val taskId: String,
    val choice: SelectionChoice?,
    val selectionTemplate: SPSelectionTemplate,
    val mediaList: ArrayList<AttachmentMediaData>,
    val note: String?,
    val costCents: Int,
    val costDocId: String?,
    val changesMap: HashMap<String, MediaEditEvent>,
    val formFieldId: String?
) {
    companion object {
        /**
         * Each call builds its own new empty HashMap, so no two plain ratings share a changes map,
         * and formFieldId stays null.
         */
        fun forRating(
            taskId: String,
            choice: SelectionChoice?,
            selectionTemplate: SPSelectionTemplate,
            mediaList: ArrayList<AttachmentMediaData>,
            note: String?,
            costCents: Int,
            costDocId: String?,
        ) = TaskCompletionRatingData(
            taskId = taskId,
            choice = choice,
            selectionTemplate = selectionTemplate,
            mediaList = mediaList,
            note = note,
            costCents = costCents,
            costDocId = costDocId,
            changesMap = HashMap<String, MediaEditEvent>(),
            formFieldId = null,
        )

        /**
         * Unlike forRating, this stores the caller's own changesMap instance, so later edits to
         * that map show through this object.
         */
        fun forFormRating(
            taskId: String,
            choice: SelectionChoice?,
            selectionTemplate: SPSelectionTemplate,
            mediaList: ArrayList<AttachmentMediaData>,
            note: String?,
            costCents: Int,
            costDocId: String?,
            changesMap: HashMap<String, MediaEditEvent>,
            formFieldId: String?
        ) = TaskCompletionRatingData(
            taskId = taskId,
            choice = choice,
            selectionTemplate = selectionTemplate,
            mediaList = mediaList,
            note = note,
            costCents = costCents,
            costDocId = costDocId,
            changesMap = changesMap,
            formFieldId = formFieldId,
        )
    }
}
