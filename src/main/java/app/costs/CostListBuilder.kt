package app.costs

import app.costs.list.CompletionCostEntryConverter
import app.costs.list.LocalCostEntryConverter
import app.costs.list.ScopedCostEntryFilter
import app.taskcost.TaskCostStore
import app.util.AppHelpers
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModelType
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.Pair
import timber.log.Timber

/**
 * Builds a cost list for a target from up to three sources: local saved costs, completion costs
 * and the location's scoping cost sheet.
 */
class CostListBuilder(
    private val scopedCostSheetTransformer: ScopedCostEntryFilter,
    private val completionCostTransformer: CompletionCostEntryConverter,
    private val localCostTransformer: LocalCostEntryConverter,
    private val documentStore: TaskCostStore
) {
    val subject: BehaviorSubject<Any> = BehaviorSubject.create<Any>()

    /**
     * Set as a side effect of each load call. It holds the scoping sheet id, except in the
     * completion path with completion costs, where it holds the completion's cost sheet id.
     */
    var costSheetId: String? = null

    var pendingModels = mutableListOf<CostEntryListModel>()
        get() {
            return field
        }

    /** The same list, under the name the loader's result consumer (ResultConsumer 17) sets it by. */
    @Suppress("UNCHECKED_CAST")
    var costItems: MutableList<*>
        get() = pendingModels
        set(value) {
            pendingModels = value as MutableList<CostEntryListModel>
        }

    val lock = Object()

    /**
     * Keeps every entry of list in order and appends only new, non-custom entries from list2. For
     * example, costIds [a, b] plus [b, c, custom d] gives [a, b, c]. Duplicates are checked only
     * against list, so a costId repeated inside list2 is added twice. Returns a new list and
     * leaves both inputs unchanged.
     */
    private fun mergeCostLists(
        list: ArrayList<CostEntryListModel>,
        list2: List<CostEntryListModel>
    ): ArrayList<CostEntryListModel> {
        return list
            .toMutableList()
            .apply {
                list2.forEach { add ->
                    // make sure that the model doesn't have the same id as any other in the original list
                    if(list.any { existing -> existing.getCostId() == add.getCostId() }) return@forEach

                    // custom costs from the second list are skipped
                    if(add.type == CostEntryListModelType.CUSTOM) return@forEach

                    add(add)
                }
            }
            .run {
                ArrayList(this)
            }
    }

    fun loadCostList(
        task: SPProgressItem,
        targetId: String,
        forFormField: Boolean
    ): List<CostEntryListModel> {
        // get scoping cost sheet
        val scopingSheet = task.locationRoot?.costSheet?.apply {
            // A sheet without a doc id throws here instead of returning a list.
            costSheetId = docId()!!
        } ?: error("Couldn't get cost sheet for location! Failed to load cost list!")

        // load local costs
        val local = when (forFormField) {
            // Form field costs are looked up by both target and task id.
            true ->
                documentStore
                    .loadCosts(targetId, task.docId()!!)

            false ->
                documentStore
                    .loadCostsForTarget(targetId)
        }

        return when {
            // if there's an existing cost document, but it was saved with a different cost sheet,
            // then all costs are outdated! they should be deleted.
            // return a fresh list
            local != null && local.costSheetId != scopingSheet.docId() -> {
                // The delete uses targetId alone. A failed delete is only logged, and the fresh
                // list is returned anyway.
                val deleted = documentStore.deleteDocument(targetId)
                if (!deleted) {
                    Timber.e("Failed to delete local cost doc for targetId $targetId")
                }

                ScopedCostEntryFilter.buildCostEntryListModels(task, true)
            }

            // build the list as normal
            local != null -> {
                // convert the local costs into list models
                val listModels = LocalCostEntryConverter.toCostEntryListModels(local)

                // merge in the scoped cost sheet entries
                mergeCostLists(
                    listModels,
                    ScopedCostEntryFilter.buildCostEntryListModels(task, false)
                )
            }

            // there's no local cost doc for this target.
            // return a fresh list
            else -> ScopedCostEntryFilter.buildCostEntryListModels(task, true)
        }
    }

    fun loadCompletionCostList(
        task: SPProgressItem,
        targetId: String,
        forFormField: Boolean,
        completion: SPItemCompletion
    ): List<CostEntryListModel> {
        // With no completion costs, this behaves exactly like the live cost list.
        if (completion.costEntries.isNullOrEmpty()) return loadCostList(task, targetId, forFormField)

        // get scoping cost sheet
        val scopingSheet = task.locationRoot?.costSheet?.apply {
            costSheetId = this.docId()!!
        }
            ?: error("Couldn't get cost sheet for location! Failed to load cost list!")

        // Staleness here is judged against the completion's sheet, not the location's current
        // scoping sheet.
        val completionSheetId = completion.costSheetId
            ?: error("Attempting to edit costs on a completion with costs that doesn't have a cost sheet id!!")
        costSheetId = completionSheetId

        // load local costs
        val local = when (forFormField) {
            true -> {
                documentStore.loadCosts(targetId, task.docId()!!)
            }
            false -> {
                documentStore.loadCostsForTarget(targetId)
            }
        }

        return when {
            // if there's an existing cost document, but it was saved with a different cost sheet,
            // then all costs are outdated! they should be deleted.
            // return a fresh list
            local != null && local.costSheetId != completionSheetId -> {
                val deleted = documentStore.deleteDocument(targetId)
                if (!deleted) {
                    Timber.e("Failed to delete local cost doc for targetId $targetId")
                }

                // parse the costs from the completion onto the list
                val completionModels = completionCostTransformer.toCostEntryListModels(completion)

                // merge the scoped cost sheet entries into the completion costs
                mergeCostLists(
                    completionModels,
                    ScopedCostEntryFilter.buildCostEntryListModels(task, completionModels.isEmpty())
                )
            }

            // there exists a local cost doc for this target,
            // merge them
            local != null -> {
                // convert the local costs into list models
                val local =
                    LocalCostEntryConverter
                        .toCostEntryListModels(local)

                // convert the completion costs into list models
                val pending = completionCostTransformer
                    .toCostEntryListModels(completion)

                // merge both sources into one list
                val merged = mergeCostLists(local, pending)

                // force a fresh scoped list when neither source has costs
                val isEmpty = pending.isEmpty() && local.isEmpty()

                // merge in the scoped cost sheet entries
                mergeCostLists(
                    merged,
                    ScopedCostEntryFilter.buildCostEntryListModels(task, isEmpty)
                )
            }

            // there's no local cost doc for this target.
            // return a fresh list
            else -> {

                // parse the costs from the completion onto the list
                val models =
                    when {
                        // for a form field, only the completion costs attached to that field are used
                        forFormField -> {
                            // Always non-null here, because the same value was already required
                            // above.
                            val costSheetId = completion.costSheetId
                                ?: error("Cost Sheet Id is null on completion: ${completion.costSheetId}")
                            // In the form field case targetId is the field id, as passed by the
                            // loader.
                            val field = completion.completedForm?.getField(targetId)
                                ?: error("Failed to get Form Field for id. Failed to build list!")

                            // completion costs
                            completionCostTransformer
                                .toCompletionCostEntries(field.costEntries)
                                .map { entry ->
                                    when {
                                        // Custom entries need no cost sheet. Any other entry that
                                        // cannot be converted fails the whole load.
                                        entry.isCustom() -> AppHelpers.toCustomCostEntryListModel(entry)
                                        else ->
                                            AppHelpers.toCostEntryListModel(costSheetId, entry)
                                                ?: error("Failed to convert completion cost entry into list model!")
                                    }
                                }
                        }

                        // parse all completion costs if there's not a form field associated
                        else -> {
                            completionCostTransformer
                                .toCostEntryListModels(completion)
                        }
                    }

                // merge the scoped cost sheet entries into the completion costs
                val scoped = mergeCostLists(
                    ArrayList(models),
                    ScopedCostEntryFilter.buildCostEntryListModels(task, models.isEmpty())
                )

                scoped
            }
        }
    }

    /**
     * Returns the first entry with this journalId and its index, or null when none matches. The
     * model in the pair is never null.
     */
    fun findIndexByJournalId(id: String): Pair<CostEntryListModel, Int>? {
        val len = pendingModels.size
        for (i in 0 until len) {
            pendingModels[i]
                .let {
                    if (it.getJournalId() == id) {
                        return Pair(it, i)
                    }
                }
        }

        return null
    }

    /**
     * Same match rule as findIndexByJournalId, without the index.
     */
    fun findByJournalId(id: String): CostEntryListModel? {
        return pendingModels
            .firstOrNull {
                it.getJournalId() == id
            }
    }
}
