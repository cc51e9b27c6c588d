/*
 * Turns the task comparisons of a prior summary into short display info for each item whose prior
 * documentation is default-closed, and later attaches that info to progress rows by item ID.
 * solsaNoId must be set first, because buildPriorInfo returns early until it is, and it also skips
 * summaries whose own ID differs. The map infoByItem is shared between the two methods:
 * buildPriorInfo fills it, and linkPriorInfo only reads it. The text, the highlight flag and the
 * optional selection choice of each entry depend on the documentation subtype of the prior
 * completion.
 */
package app.obtaren

import com.obmevia.sightplanmobile.R
import app.melnevel.ProgressItemRow

import android.content.Context

import com.obmevia.sightplanlib.model.completions.DocumentationType
import com.obmevia.sightplanlib.model.task.selection.ComparisonResult
import com.obmevia.sightplanlib.model.task.selection.PriorModelsFactory
import com.obmevia.sightplanlib.model.task.selection.ObtaRenItem
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice

import java.util.concurrent.ConcurrentHashMap

import timber.log.Timber

/**
 * The builder for Prior Documentation Info, which connects [ObtaRenItem]s with their respective
 * Prior Documentation item.
 */
class SolsaNoInfoBuilder(val context: Context, val priorModelsFactory: PriorModelsFactory) {
    /**
     * Summaries are matched against this ID, so a summary for any other ID is ignored until one
     * for this ID arrives.
     */
    var solsaNoId: String? = null

    var isLoaded: Boolean = false

    /**
     * A Map of [SolsaNoInfo] items mapped by their documentation Item IDs
     */
    val infoByItem: ConcurrentHashMap<String, SolsaNoInfo> = ConcurrentHashMap()

    /**
     * Builds info only for summaries matching solsaNoId, and only for items whose current status
     * tag is default-closed. Entries are added or replaced by item ID but never removed, so info
     * from earlier builds stays in infoByItem.
     */
    fun buildPriorInfo(spPriorSummary: SPPriorSummary?) {
        if (solsaNoId == null) {
            // Prior Doc ID was not set yet. Cannot build Prior Documentation Info
            return
        }

        if (spPriorSummary == null) {
            Timber.e("Prior Summary model is null!")
            return
        }

        if (spPriorSummary.solsaNoId != solsaNoId) {
            Timber.v("Awaiting new Prior Summary update before loading Prior documentation")
            return
        }

        val taskComparisons: List<ComparisonResult>?
            = spPriorSummary.tComparisons

        // A null list and an empty list are both treated as nothing to build, and infoByItem is
        // left as it was.
        if (taskComparisons.isNullOrEmpty()) {
            Timber.e("There are no Task Comparisons! Failed to build Prior Documentation Info for Rapid Completion")
            return
        }

        // Each projected pair is keyed by its first value, the item ID used as the map key below,
        // and its second value carries the status tag helper and the prior completion.
        val obtaRenItems = priorModelsFactory.projectTaskComparisonsToObtaRenItems(
            spPriorSummary, taskComparisons)

        for (priorItem in obtaRenItems) {
            val statusTag = priorItem.second.statusTagHelper.getCurrentStatusTag(false)
            // Items whose current tag is not default-closed get no info, so an entry already
            // stored for them under that ID from an earlier build stays in place.
            if (!statusTag.isDefaultClosed()) {
                continue
            }

            val priorItemCompletion = priorItem.second.priorItemCompletion
            if (priorItemCompletion == null) {
                Timber.e("Completion is null! Skipping task comparison")
                continue
            }

            // typeForValue can yield null for a subtype it does not know, and that case is handled
            // by the last branch of the when.
            val docType = DocumentationType.typeForValue(priorItemCompletion.subType)

            // Each branch builds info as (selection choice, text, highlight); among the fixed-text
            // types, only a note is left unhighlighted.
            val docInfo: SolsaNoInfo? = when (docType) {
                DocumentationType.Checkmark -> {
                    SolsaNoInfo(
                        null, context.getString(R.string.quantity_recorded), true
                    )
                }
                DocumentationType.Note -> {
                    SolsaNoInfo(
                        null, context.getString(R.string.completed_with_comment), false
                    )
                }
                DocumentationType.Audio -> {
                    SolsaNoInfo(
                        null, context.getString(R.string.myvoice_voice_note), true
                    )
                }
                DocumentationType.Photo -> {
                    val numberOfAttachments = priorItemCompletion.completionImages.size
                    // One image uses the singular string, and any other count, including 0, is
                    // formatted into the plural string, for example 3 gives photos_added with 3.
                    val text = if (numberOfAttachments == 1) {
                        context.getString(R.string.photo_added)
                     } else {
                        context.getString(R.string.photos_added, numberOfAttachments)
                    }

                    SolsaNoInfo(
                        null, text, true
                    )
                }
                DocumentationType.Signature -> {
                    SolsaNoInfo(
                        null, context.getString(R.string.signature_captured), true
                    )
                }
                DocumentationType.Rating -> {
                    val priorSelectionTemplate = priorItemCompletion.selectionTemplate
                    val selectionChoice: SelectionChoice? =
                        priorSelectionTemplate?.getChoice(priorItemCompletion.value)

                    // A missing template or an unknown choice value skips the item entirely rather
                    // than storing info without a choice.
                    if (selectionChoice == null) {
                        Timber.e(
                            "Failed to get Selection Choice ${priorItemCompletion.value} from Selection Template ${priorSelectionTemplate?.docId()}"
                        )
                        continue
                    }

                    // This is true when the comment is null or empty, so for a comment "ok" it is
                    // false and the row becomes highlighted below.
                    val hasCommentAttached = priorItemCompletion.comment?.isEmpty() ?: true
                    val imageAttachmentEmpty = priorItemCompletion.completionImages.isEmpty()
                    val costListIsEmpty = priorItemCompletion.costEntries.isNullOrEmpty()

                    // The row is highlighted when any images, a non-empty comment or any cost
                    // entries exist; with none of the three it is not.
                    val rowIsHighlighted =
                        !imageAttachmentEmpty ||
                                !hasCommentAttached ||
                                !costListIsEmpty

                    SolsaNoInfo(
                        priorSelectionChoice = selectionChoice,
                        text = context.getString(R.string.choice_made),
                        highlight = rowIsHighlighted
                    )
                }
                DocumentationType.Form -> {
                    val priorForm = priorItemCompletion.emptyForm
                    val formName = priorForm?.displayName()

                    // A form with no template or no display name is skipped, because its name is
                    // the only text shown.
                    if (formName == null) {
                        Timber.e("Failed to get Form Template name for form template ${priorForm?.docId()}")
                        continue
                    }

                    SolsaNoInfo(
                        priorSelectionChoice = null,
                        text = formName,
                        highlight = true
                    )
                }
                // A video, or a subType typeForValue does not know, gives the item no info.
                DocumentationType.Video, null -> continue
            }

            if (docInfo == null) {
                continue
            }

            // Put replaces any earlier info stored under the same item ID.
            infoByItem[priorItem.first] = docInfo
        }
    }

    /**
     * Every row gets assigned, so a row whose ID has no entry has its attachment set to null,
     * which overwrites whatever it held before.
     */
    fun linkPriorInfo(items: ArrayList<ProgressItemRow>) {
        items.forEach { info ->
            info.attachment =
                infoByItem[info.itemId]
        }
    }
}
