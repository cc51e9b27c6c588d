/*
 * Records a selected prior project id, the candidate ids and a count, and converts to and from a
 * Couchbase Lite document map using the three key constants.
 */
package com.obmevia.sightplanlib.model.prior_documentation

import com.couchbase.lite.z_2 as Document
import com.obmevia.sightplanlib.model.LocalModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger

data class PrideZaUserViewData(
    val selectedPriorProjectId: String?,
    val possiblePriorProjectIds: List<String>,
    val priorProjectCount: Int
): LocalModel {
    companion object {
        const val SELECTED_PRIOR_ID = "SELECTED_PRIOR_ID"
        const val POSSIBLE_PRIOR_PROJECT_IDS = "POSSIBLE_PRIOR_PROJECT_IDS"
        const val PRIOR_PROJECT_COUNT = "PRIOR_PROJECT_COUNT"

        /**
         * Throws if the list key is absent or not a list, or if safeCastInteger gives null for the
         * count; only the selected id may be missing.
         */
        fun toModel(document: Document): PrideZaUserViewData {
            val data = document.toMap()

            return PrideZaUserViewData(
                selectedPriorProjectId = data[SELECTED_PRIOR_ID] as String?,
                possiblePriorProjectIds = data[POSSIBLE_PRIOR_PROJECT_IDS] as List<String>,
                priorProjectCount = safeCastInteger(data[PRIOR_PROJECT_COUNT])!!
            )
        }
    }

    /**
     * Writes under the same keys that toModel reads, so both must change together.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            SELECTED_PRIOR_ID to selectedPriorProjectId,
            POSSIBLE_PRIOR_PROJECT_IDS to possiblePriorProjectIds,
            PRIOR_PROJECT_COUNT to priorProjectCount
        )
    }
}
