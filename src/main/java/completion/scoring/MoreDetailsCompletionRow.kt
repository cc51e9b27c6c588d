/*
 * Totals the score and cost of a completion step for the more-details row. The step's pending or
 * saved completion is read, depending on the flag. Form steps add up rating fields of the
 * completed form, while other steps use the completion's own cost entries and score. Costs are
 * summed in cents from entries made by the injected converter.
 */
package completion.scoring

import app.costs.list.CompletionCostEntryConverter
import app.rows.BaseRowItem

import com.obmevia.sightplanlib.db.local_store.cost.CompletionCostEntry
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPItemCompletion

/**
 * Row of the "more-details" section that totals the scores and costs of a completion
 */
class MoreDetailsCompletionRow(
    val completionCostTransformer: CompletionCostEntryConverter
) : BaseRowItem("more-details") {

    /**
     * Calculates the score, the completion costs in cents and whether anything was scored in a single pass
     */
    fun computeCompletionTotals(
        itemCompletionStep: ItemCompletionStep?,
        usePendingCompletion: Boolean
    ): Triple<Int, Int, Boolean> {

        // A null step or a null selected completion returns (0, 0, false).
        var itemCompletion: SPItemCompletion? = when (usePendingCompletion) {
            true -> itemCompletionStep?.pendingCompletion
            else -> itemCompletionStep?.completion
        }

        var totalCosts = 0
        var totalScore = 0
        var scored = false

        if (itemCompletion != null) {

            // Only a step type of exactly "form" takes the per-field path; any other type, or
            // null, takes the completion-level path.
            val formType = itemCompletionStep?.type == "form"

            if (formType) {
                val itemFormResults = itemCompletion.formResults
                val completedForm = itemCompletion.completedForm
                val formFields = completedForm?.fields
                // Unless form results are non-empty and the completed form has fields, the totals
                // stay zero.
                if (itemFormResults != null && itemFormResults.isNotEmpty() && completedForm != null && formFields != null) {

                    totalScore = 0
                    totalCosts = 0
                    var completionCosts: MutableList<CompletionCostEntry>

                    // Only rating fields carry costs and scores
                    for (field in formFields) {
                        // Every rating field's costs count, scored or not, but only scored fields
                        // add their score via toInt. For example, a scored rating field worth 4
                        // with 250 cents plus an unscored one with 100 cents gives (4, 350, true).
                        if (field.inputType == "rating") {
                            var costs = 0
                            completionCosts = completionCostTransformer.toCompletionCostEntries(field.costEntries)
                            for (entry in completionCosts) {
                                costs += entry.entryCents
                            }
                            totalCosts += costs

                            if (field.scored) {
                                scored = true
                                totalScore += field.score.toInt()
                            }
                        }
                    }
                }
            } else {

                var costs = 0
                // The completion's costEntries are cast to a map before the converter turns them
                // into cent entries.
                val completionCosts: MutableList<CompletionCostEntry> = completionCostTransformer.toCompletionCostEntries(itemCompletion.costEntries as Map<String, Any>?)
                for (entry in completionCosts) {
                    costs += entry.entryCents
                }
                totalCosts += costs

                // scored must be exactly true; a scored completion with a null score reports score
                // 0 but still sets scored.
                if (itemCompletion.scored == true) {
                    scored = true
                    totalScore = itemCompletion.score ?: 0
                }
            }
        }

        // The order is score, costs in cents, then whether anything was scored.
        return Triple(totalScore, totalCosts, scored)
    }
}
