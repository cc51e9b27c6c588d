/*
 * Holds one status tag's table id, tag id and state, and looks up the owning tag table through the
 * model provider.
 */
package com.obmevia.sightplanlib.model.asset

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.status.SPStatusTagTable

data class SPSlimStatusTag(
    val tableId: String?,
    val tagId: String?,
    val state: String?
) {
    /**
     * Looked up again on every read and never cached; the cast gives null when the provider
     * returns null for this id.
     */
    val tagTable: SPStatusTagTable?
        get() {
            return ModelProvider.modelForId(tableId) as SPStatusTagTable?
        }
}
