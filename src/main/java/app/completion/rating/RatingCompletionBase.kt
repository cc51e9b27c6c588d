/*
 * Holds the mutable state shared by rating completions. applyRatingData fills it field by field
 * from existing rating data, and subclasses build rating data back from the same fields.
 */
package app.completion.rating

import com.obmevia.sightplanlib.model.completions.TaskCompletionRatingData
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice

abstract class RatingCompletionBase {
    /**
     * Must be set, for example through applyRatingData, before a subclass reads ratingData, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var taskId: String
    lateinit var selectionTemplate: SPSelectionTemplate
    var mediaList = ArrayList<AttachmentMediaData>()
    var note: String? = null
    var changesMap = HashMap<String, MediaEditEvent>()
    var choice: SelectionChoice? = null
    var costDocId: String? = null
    var costCents = -1
    var formFieldId: String? = null

    /**
     * Overwrites every field, including the ones a plain RatingCompletion never sends back.
     */
    fun applyRatingData(ratingData: TaskCompletionRatingData) {
        taskId = ratingData.taskId
        selectionTemplate = ratingData.selectionTemplate
        note = ratingData.note
        choice = ratingData.choice
        costCents = ratingData.costCents
        mediaList = ratingData.mediaList
        costDocId = ratingData.costDocId
        changesMap = ratingData.changesMap
        formFieldId = ratingData.formFieldId
    }
}
