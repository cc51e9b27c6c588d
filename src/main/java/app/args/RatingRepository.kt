/*
 * Bundles the rating data source, local cost store and UI data mapper so one instance is shared.
 */
package app.args

import app.completion.rating.FormRatingCompletion
import app.completion.ui.CompletionDataMapper
import app.taskcost.TaskCostStore

class RatingRepository(
    val dataSource: FormRatingCompletion,
    val localTaskCostEntryDocumentStore: TaskCostStore,
    val ratingUiDataBuilder: CompletionDataMapper
)
