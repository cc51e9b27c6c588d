/*
 * Pairs a user id with a project id and converts it to and from a map keyed by those names.
 */
package com.obmevia.sightplanlib.model.task.selection

data class PriorUserSelection(val userId: String?, val projectId: String?) {

    fun toMap(): Map<String, Any?> {
        return mapOf(USER_ID to userId, PROJECT_ID to projectId)
    }

    companion object {
        private const val USER_ID = "userId"
        private const val PROJECT_ID = "projectId"

        fun getFromMap(map: Map<String, Any>?): PriorUserSelection? {
            // A null or empty map yields null; non-string values become null ids.
            if (map.isNullOrEmpty()) return null
            return PriorUserSelection(map[USER_ID] as? String, map[PROJECT_ID] as? String)
        }
    }
}
