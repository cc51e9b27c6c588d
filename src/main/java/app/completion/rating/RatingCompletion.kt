/*
 * A plain rating completion whose ratingData getter calls forRating with the base fields on every
 * read, leaving out changesMap and formFieldId.
 */
package app.completion.rating

import com.obmevia.sightplanlib.model.completions.TaskCompletionRatingData

class RatingCompletion : RatingCompletionBase() {
    val ratingData: TaskCompletionRatingData
        get() = TaskCompletionRatingData.forRating(
            taskId,
            choice,
            selectionTemplate,
            mediaList,
            note,
            costCents,
            costDocId
        )

    /** The same rating, as the completion screen reads it. */
    fun toRatingData(): TaskCompletionRatingData = ratingData
}
