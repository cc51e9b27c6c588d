/*
 * Models one line of a cost list as an immutable value. Every change, whether a selection toggle,
 * an edit or a quantity step, returns an entry the caller must keep in place of the old one. Each
 * subclass passes its kind to the constructor as type.
 */
package com.obmevia.sightplanlib.model.costs.entry

import com.obmevia.sightplanlib.model.costs.EditCostReturnData

abstract class CostEntryListModel(val type: CostEntryListModelType) {
    abstract fun getJournalId(): String
    abstract fun getTitle(): String
    abstract fun getDescription(): String?
    abstract fun getCostId(): String?
    open fun getQuantity(): Int = 1
    abstract fun getCurrency(): String
    abstract fun getUnitCents(): Int
    abstract fun getTotalCost(): Int
    abstract fun getIsSelected(): Boolean

    abstract fun updateSelectionState(): CostEntryListModel

    /**
     * These defaults return the same instance, so entries that don't support edits or quantity
     * steps ignore the calls. isMax and isMin both report true, so such entries read as pinned at
     * both bounds.
     */
    open fun editCost(editCostReturnData: EditCostReturnData) = this
    open fun incrementQuantity() = this
    open fun decrementQuantity() = this
    open fun updateQuantity(newQty: Int) = this

    open fun isMax() = true
    open fun isMin() = true

    open fun isValidForEdit() = false
}
