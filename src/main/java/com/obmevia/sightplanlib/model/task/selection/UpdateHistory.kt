package com.obmevia.sightplanlib.model.task.selection

/**
 * Represents a history entry where a user changed a selection choice.
 *
 * The userId represents the person who made the change and changedAt represents when the change was made.
 */
data class UpdateHistory(val userId: String,val changedAt: Any?) {
    companion object {
        // private keys used for the update history map
        private const val USER_ID = "userId"
        private const val COMPLETED_AT = "completedAt"

        fun toListUpdateHistory(list: List<Map<String, Any>>?): List<UpdateHistory> {
            val updateHistories = mutableListOf<UpdateHistory>()
            // Each key of each map becomes one entry, so a map with three keys gives three
            // entries. A null list gives an empty result.
            list?.forEach { map -> map.keys.forEach { key -> updateHistories.add(UpdateHistory(key, map[key])) } }

            return updateHistories
        }

        @JvmStatic
        fun updateHistoryToMap(updateHistory: UpdateHistory): Map<String, Any?> {
            // This writes a two-key map, which is a different shape from the one-key-per-user maps
            // the reader above takes.
            return mapOf(USER_ID to updateHistory.userId, COMPLETED_AT to updateHistory.changedAt)
        }
    }
}
