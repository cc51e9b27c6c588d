/*
 * Reports selection changes and edited cost amounts, each keyed by journal id.
 */
package com.obmevia.sightplanmobile.feature.assignment.cost.list

interface CostListResultListener {
    fun onSelectionChanged(journalId: String, selection: String)
    fun onCostUpdated(journalId: String, costId: String, amount: String)
}
