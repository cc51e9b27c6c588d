/*
 * A form-field rating completion with optional cost entries. Unlike RatingCompletion, its
 * ratingData getter also passes changesMap and formFieldId to forFormRating, building new data
 * from the base fields on each read.
 */
package app.completion.rating

import com.obmevia.sightplanlib.db.local_store.cost.LocalTaskCostEntries
import com.obmevia.sightplanlib.model.completions.TaskCompletionRatingData

class FormRatingCompletion : RatingCompletionBase() {
    var costEntries: LocalTaskCostEntries? = null

    val ratingData: TaskCompletionRatingData
        get() = TaskCompletionRatingData.forFormRating(
            taskId,
            choice,
            selectionTemplate,
            mediaList,
            note,
            costCents,
            costDocId,
            changesMap,
            formFieldId
        )
}
