/*
 * Callback a cost row uses to report typed quantities per journal id.
 */
package com.obmevia.sightplanmobile.feature.assignment.cost.list

interface CostListItemInputListener {
    fun onQuantityUpdate(newQty: String, journalId: String)
}
