/*
 * Holds one cost line as a Moshi-serializable value, with quantity and both amounts as Ints and
 * only costId and note nullable.
 */
package com.obmevia.sightplanlib.db.local_store.cost

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CompletionCostEntry(
    val journalId: String,
    val costId: String?,
    val qty: Int,
    val currency: String,
    val unitCents: Int,
    val entryCents: Int,
    val recordedBy: String,
    val note: String?
) {
    /**
     * True only when costId is null or empty and note has text: costId "" with note "x" is custom,
     * while any entry with costId "c1" is not.
     */
    fun isCustom(): Boolean {
        return (costId.isNullOrEmpty() && !note.isNullOrEmpty())
    }
}
