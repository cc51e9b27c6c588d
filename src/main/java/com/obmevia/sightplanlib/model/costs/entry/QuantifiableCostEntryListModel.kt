/*
 * Holds a cost whose quantity is kept between qtyMin and qtyMax, and whose total is the quantity
 * times the unit price. Increment, decrement and direct updates each build a copy through a guard
 * that keeps the new quantity in range. isMax and isMin report when a step would have no effect.
 */
package com.obmevia.sightplanlib.model.costs.entry

data class QuantifiableCostEntryListModel (
    private val journalId: String,
    private val title: String,
    private val description: String?,
    private val costId: String,
    private val qty: Int,
    private val currency: String,
    private val unitCents: Int,
    private val selected: Boolean,
    private val qtyMin: Int,
    private val qtyMax: Int,
    private val qtyDefault: Int
) : CostEntryListModel(CostEntryListModelType.QUANTIFIABLE) {
    override fun getJournalId() = journalId
    override fun getTitle() = title
    override fun getDescription() = description
    override fun getCostId(): String? = costId
    override fun getQuantity() = qty
    override fun getCurrency() = currency
    override fun getUnitCents() = unitCents
    override fun getIsSelected() = selected
    /**
     * For example, qty 3 at 250 cents gives 750.
     */
    override fun getTotalCost() = qty * unitCents

    override fun incrementQuantity(): CostEntryListModel = this.copy(qty = validIncrement())
    override fun decrementQuantity(): CostEntryListModel = this.copy(qty = validDecrement())
    override fun updateQuantity(newQty: Int): CostEntryListModel = this.copy(qty = validModification(newQty))

    /**
     * A step past a bound keeps the current qty rather than clamping it: with qtyMax 5 and qty 5,
     * an increment yields 5. A decrement works the same way against qtyMin.
     */
    private fun validIncrement() = (qty + 1).takeIf {newValue -> newValue <= qtyMax } ?: qty
    private fun validDecrement() = (qty - 1).takeIf {newValue -> newValue >= qtyMin } ?: qty

    // Clamps the requested quantity to the allowed range, checking the upper bound first.
    private fun validModification(newQty: Int) = when {
        // For example, with min 1 and max 10: 12 gives 10, 4 gives 4, and 0 gives 1. If qtyMin
        // exceeded qtyMax, large inputs would get qtyMax.
        newQty >= qtyMax -> qtyMax
        newQty > qtyMin -> newQty
        else -> qtyMin
    }

    /**
     * These use exact equality, so an entry built with qty outside the range reports neither bound
     * as reached.
     */
    override fun isMax() = qty == qtyMax
    override fun isMin() = qty == qtyMin

    override fun updateSelectionState(): CostEntryListModel = this.copy(selected = !selected)
}
