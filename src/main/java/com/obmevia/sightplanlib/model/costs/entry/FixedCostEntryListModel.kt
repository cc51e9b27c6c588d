/*
 * Holds a preset cost whose only changeable state is selection, which is toggled through a copy.
 * It keeps the base class's quantity behaviour: quantity calls return the same instance and both
 * bounds report reached. Its total is the unit price.
 */
package com.obmevia.sightplanlib.model.costs.entry

data class FixedCostEntryListModel(
    private val journalId: String,
    private val title: String,
    private val description: String?,
    private val costId: String,
    private val qty: Int,
    private val currency: String,
    private val unitCents: Int,
    private val selected: Boolean
) : CostEntryListModel(CostEntryListModelType.FIXED) {
    override fun getJournalId() = journalId
    override fun getTitle() = title
    override fun getDescription() = description
    override fun getCostId(): String? = costId
    override fun getCurrency() = currency
    override fun getUnitCents() = unitCents
    override fun getIsSelected() = selected
    /**
     * The total is the unit price alone, for example 500 cents for an entry priced at 500.
     */
    override fun getTotalCost() = unitCents

    override fun updateSelectionState(): CostEntryListModel = this.copy(selected = !selected)
}
