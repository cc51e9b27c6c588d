package app.costs.list

import androidx.core.os.LocaleListCompat
import com.obmevia.sightplanlib.model.costs.ScopedCostEntry
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.FixedCostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.QuantifiableCostEntryListModel
import com.obmevia.sightplanlib.model.task.SPProgressItem
import timber.log.Timber
import java.util.Locale
import java.util.UUID

class ScopedCostEntryFilter {
    companion object {
        /**
         * Keeps the cost entries from the item's location sheet that apply to this item. Each kept
         * entry becomes a fixed or quantifiable list model.
         */
        fun buildCostEntryListModels(item: SPProgressItem, isThisTaskCompleted: Boolean): List<CostEntryListModel> {
            var costEntries: ArrayList<ScopedCostEntry>? = null
            // check if this location has costs
            item.locationRoot?.costSheet?.let {
                // create a filtered list out of the cost entries that match our subcat, cat and workspace
                costEntries = it.costEntries?.filter { costEntry ->
                    // check if the entry has wildcard values. if yes, we want all those entries
                    if ((costEntry.subCategory == "*" && costEntry.category == "*" && costEntry.workspace == "*")) {
                        // An all-wildcard entry applies to every item in the location.
                        return@filter true
                    }

                    // At this point we know the cost entry has a custom subcategory, category and / or workspace.
                    // The subcat must be a wildcard or match the item's; the cat and workspace must be set and match the item's.
                    val validSubcategory = costEntry.subCategory == item.subCategoryId || costEntry.subCategory == "*"
                    // A null or empty category or workspace never matches, even when the item's id
                    // is also null.
                    val validCategory = !costEntry.category.isNullOrEmpty() && costEntry.category == item.categoryId
                    val validWorkspace = !costEntry.workspace.isNullOrEmpty() && costEntry.workspace == item.workSpaceId

                    if (validSubcategory && validCategory && validWorkspace) {
                        return@filter true
                    }


                    // SPECIAL CASE #1: The workspace matches the item's. Either the cost subcat and cat are both wildcards, so match any task in the given workspace (e.g. sub:* cat:* ws:DryingSuite room:kitchen), or both match the item's.
                    if (!costEntry.workspace.isNullOrEmpty() && costEntry.workspace == item.workSpaceId) {
                        if (
                            (costEntry.subCategory == "*" && costEntry.category == "*") ||
                            (costEntry.subCategory == item.subCategoryId && costEntry.category == item.categoryId)
                        ) {
                            return@filter true
                        }
                    }


                    return@filter false
                } as ArrayList<ScopedCostEntry>?
            }


            // This is null only when the location, sheet or entries list is missing. A filter that
            // matches nothing returns an empty list without logging.
            if (costEntries == null) {
                Timber.e("The location for this task does not have costs. We can't show any costs")
                return listOf()
            }

            return costEntries!!.map { costEntry ->
                // first locale of the device, English if there is none
                val locale = LocaleListCompat.getDefault().get(0)
                val language = if (locale == null) Locale.ENGLISH.language else locale.language
                if (costEntry.isFixedCostEntry()) {
                    // Ids are fresh random UUIDs, so models from two separate calls never share an
                    // id.
                    val fixedCostEntry = FixedCostEntryListModel(
                        journalId = UUID.randomUUID().toString().lowercase(),
                        title = costEntry.getTitleForLocale(language),
                        description = costEntry.getDescriptionForLocale(language),
                        costId = costEntry.costId!!,
                        qty = -1,
                        currency = costEntry.costCurrency!!,
                        unitCents = costEntry.costCents!!,
                        selected = (isThisTaskCompleted && costEntry.preselect == true)
                    )

                    return@map fixedCostEntry
                } else {
                    return@map QuantifiableCostEntryListModel(
                        journalId = UUID.randomUUID().toString().lowercase(),
                        title = costEntry.getTitleForLocale(language),
                        description = costEntry.getDescriptionForLocale(language),
                        costId = costEntry.costId!!,
                        qty = costEntry.qtyDefault!!,
                        currency = costEntry.costCurrency!!,
                        unitCents = costEntry.costCents!!,
                        selected = (isThisTaskCompleted && costEntry.preselect == true),
                        qtyMin = costEntry.qtyMin!!,
                        qtyMax = costEntry.qtyMax!!,
                        qtyDefault = costEntry.qtyDefault!!
                    )
                }
            }
        }
    }
}
