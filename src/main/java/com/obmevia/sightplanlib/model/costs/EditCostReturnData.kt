package com.obmevia.sightplanlib.model.costs

/**
 * data class that contains data from a edit cost event, and the Id of the journal that was edited
 */
data class EditCostReturnData(
    val description: CharSequence,
    val cost: CharSequence,
    val costCents: Int,
    val journalId: String,
)
