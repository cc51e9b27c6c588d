package com.obmevia.sightplanlib.db.local_store.cost

import com.squareup.moshi.JsonClass

/**
 * Moshi generates its adapter; both fields are required and non-null.
 */
@JsonClass(generateAdapter = true)
/**
 * Wrapper class holding the cost entries of a cost sheet.
 */
data class LocalTaskCostEntries(
    @JvmField val listOfCostEntries: List<CompletionCostEntry>,
    @JvmField val costSheetId: String
)
