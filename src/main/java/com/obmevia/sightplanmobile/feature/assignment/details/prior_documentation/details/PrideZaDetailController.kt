/*
 * Builds the Epoxy rows for a detail screen from one ObtaRenItem and an optional current progress
 * item id. buildModels resolves the id through ModelProvider, then adds rows from
 * CompletionModelVendor, followed by rows from PriorSummarySection. Both sections share the
 * injected context and cost transformer. If the id is null or resolves to nothing, the screen gets
 * no rows.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.details

import android.content.Context
import app.scan.MultiCallback
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.ObtaRenItem
import app.completion2.CompletionModelVendor
import app.costs.list.CompletionCostEntryConverter as CompletionCostTransformer
import app.database2.DatabaseManager
import app.solsano.models.PriorSummarySection

class PrideZaDetailController(
    val context: Context,
    private val completionCostTransformer: CompletionCostTransformer,
    private val database: DatabaseManager,
    private val obtaRenItem: ObtaRenItem,
    private val currentProgressItemId: String?
) : EpoxyController() {
    override fun buildModels() {
        // A null id, or an id that ModelProvider cannot resolve, leaves the list empty. A model of
        // any other type fails the cast with a ClassCastException.
        currentProgressItemId?.let { currentId ->
            val currentItem = ModelProvider.modelForId(currentId) as SPProgressItem?

            if (currentItem != null) {
                val documentationRows =
                    getPrideZaRows(obtaRenItem, currentId, currentItem.isProject)
                if (documentationRows.isNotEmpty()) {
                    add(documentationRows)
                }

                // Summary rows always follow the documentation rows and are built with
                // changeProjectVisible set to false.
                val summaryRows = getSummaryRow(obtaRenItem, false)
                summaryRows?.forEach {
                    add(it)
                }
            }
        }
    }

    private fun getPrideZaRows(
        obtaRenItem: ObtaRenItem,
        currentProgressItemId: String,
        currentItemIsProject: Boolean
    ): List<EpoxyModel<*>> {
        val vendor = CompletionModelVendor(
            completionCostTransformer,
            context,
            DOCUMENTATION_SECTION_KEY
        )

        val documentationRows = vendor.buildCompletionModels(
            obtaRenItem,
            currentProgressItemId,
            currentItemIsProject,
            true
        )

        // When the vendor returns null, the result becomes an empty list, so buildModels can skip
        // adding it.
        return (documentationRows?.toList() as List<EpoxyModel<*>>?) ?: emptyList()
    }

    private fun getSummaryRow(
        obtaRenItem: ObtaRenItem,
        changeProjectVisible: Boolean
    ): List<EpoxyModel<*>>? {
        val documentationModifier =
            PriorSummarySection(SUMMARY_SECTION_KEY, context, database, completionCostTransformer, null, null)

        // Each row's callback forwards its docId to a MultiCallback on this controller. A null
        // docId throws a NullPointerException when the callback is invoked.
        return documentationModifier.buildRows(
            obtaRenItem,
            changeProjectVisible,
            true,
            { docId: String? -> MultiCallback(this, 16)(docId!!) }
        )
    }

    companion object {
        private const val DOCUMENTATION_SECTION_KEY = "documentationSectionKey"
        private const val SUMMARY_SECTION_KEY = "summarySectionKey"
    }
}
