/*
 * Turns one entry of an untyped choice-details map into a SelectionChoiceDetail, and falls back to
 * a disabled, not-required detail when anything is missing.
 */
package com.obmevia.sightplanlib.model.task.selection

class SelectionChoiceDetailsParser {
    // default state for a selection choice detail
    private fun defaultSelectionChoiceDetail(detailId: String): SelectionChoiceDetail {
        return SelectionChoiceDetail(detailId, enabled = false, required = false)
    }

    /**
     * A null map, an absent id or a non-map entry yields the default. A non-Boolean flag reads as
     * false, so "enabled" mapped to the string "true" gives enabled false.
     */
    fun parse(details: Map<String, Any>?, detailId: String): SelectionChoiceDetail {
        return details
            ?.get(detailId)
            // validate object references as map
            ?.let { it as? Map<*, *> }
            ?.let { map ->
                SelectionChoiceDetail(
                    detailId,
                    enabled = map.get(ENABLED_KEY) as? Boolean ?: false,
                    required = map.get(REQUIRED_KEY) as? Boolean ?: false
                )
            }
            ?: defaultSelectionChoiceDetail(detailId)
    }
}
