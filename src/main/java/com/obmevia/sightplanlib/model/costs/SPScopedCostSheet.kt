/*
 * Wraps a cost sheet document, loaded by id or from a document object, and builds a
 * CostSheetEntryFactory from its entries map when constructed; both the entry list and the per-id
 * lookup read from that factory.
 */
package com.obmevia.sightplanlib.model.costs

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel

class SPScopedCostSheet : BaseModel {

    /**
     * Assigned in parseDocument, which each constructor calls.
     */
    private lateinit var costSheetEntryFactory: CostSheetEntryFactory

    val costEntries: List<ScopedCostEntry>
        get() = costSheetEntryFactory.costEntryList

    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    fun getCostEntryForId(id: String): ScopedCostEntry? {
        return costSheetEntryFactory.costEntryForId(id)
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        // Each parse replaces the factory, so the entries follow the latest properties.
        costSheetEntryFactory = CostSheetEntryFactory(properties[COST_ENTRIES_KEY])
    }

    companion object {

        const val COST_SHEET_TYPE = "cost-sheet-cached"

        private const val COST_ENTRIES_KEY = "entries"

        @JvmStatic
        fun getByDoc(doc: z_2?): SPScopedCostSheet? {
            val costSheet = SPScopedCostSheet(doc)
            // Returns null instead of a sheet when the base model found no document.
            return if (costSheet.document == null) null else costSheet
        }

        @JvmStatic
        fun getById(id: String?): SPScopedCostSheet? {
            val costSheet = SPScopedCostSheet(id)
            return if (costSheet.document == null) null else costSheet
        }
    }
}
