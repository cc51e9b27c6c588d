/*
 * Two conflict resolution modes whose string forms round-trip through toString and fromString.
 */
package com.obmevia.sightplanlib.model.conflict

enum class ConflictResolutionMode(private val displayName: String) {
    REMOTE_WINS("remoteWins"),

    LOCAL_WINS("localWins");

    override fun toString(): String {
        return displayName
    }

    companion object {

        /**
         * Maps a stored name back to a mode; null or any unrecognised string, including one with
         * different casing, yields REMOTE_WINS.
         */
        fun fromString(resolutionMode: String?): ConflictResolutionMode {
            return when (resolutionMode) {
                "remoteWins" -> REMOTE_WINS
                "localWins" -> LOCAL_WINS
                else -> REMOTE_WINS
            }
        }
    }
}
