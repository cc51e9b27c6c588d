/*
 * Holds a cost the user enters, with one price and no description or cost id. Quantity stays at
 * the base value of 1, so the total equals unitCents. Selection toggles and edits each produce a
 * modified copy.
 */
package com.obmevia.sightplanlib.model.costs.entry

import com.obmevia.sightplanlib.model.costs.EditCostReturnData

data class CustomCostEntryListModel(
    private val journalId: String,
    private val title: String,
    private val currency: String = "USD",
    private val unitCents: Int,
    private val selected: Boolean
) : CostEntryListModel(CostEntryListModelType.CUSTOM) {
    override fun getJournalId() = journalId
    override fun getTitle() = title
    override fun getCurrency() = currency
    override fun getUnitCents() = unitCents
    override fun getIsSelected() = selected
    override fun getDescription(): String? = null
    override fun getCostId(): String? = null
    override fun getTotalCost() = unitCents

    /**
     * Only the title is checked, so an entry with a zero or negative price still counts as valid
     * for edit.
     */
    override fun isValidForEdit() = title.isNotEmpty()

    override fun updateSelectionState(): CostEntryListModel = this.copy(selected = !selected)
    override fun editCost(editCostReturnData: EditCostReturnData): CostEntryListModel {
        // Replaces the title and price from the edit data; journalId, currency and selection carry
        // over unchanged.
        return this.copy(title = editCostReturnData.description.toString(), unitCents = editCostReturnData.costCents)
    }
}
