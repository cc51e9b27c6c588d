/*
 * Records a sync conflict as a savable model: the document id, the user, the winning and losing
 * revision ids and the losing revision's properties, all written under a fixed type.
 */
package com.obmevia.sightplanlib.model.conflict

import com.obmevia.sightplanlib.model.SavableModel

class SPConflictCapture(
    private val docId: String,
    private val userId: String,
    private val winnerRev: String,
    private val loserRev: String,
    // properties of the losing revision
    private val loserBody: Map<String, Any>,
) : SavableModel() {

    /**
     * Runs the base update first, so any of these keys that the base also sets are overwritten by
     * the values here.
     */
    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)
        properties["type"] = TYPE
        properties["userId"] = userId
        properties["winnerRev"] = winnerRev
        properties["loserRev"] = loserRev
        properties["loserBody"] = loserBody
        properties["docId"] = docId
    }

    companion object {

        private const val TYPE = "conflict-capture"

        private const val USER_ID = "userId"

        private const val LOSER_BODY = "loserBody"

        private const val LOSER_REV = "loserRev"

        private const val WINNER_REV = "winnerRev"

        private const val DOC_ID = "docId"
    }
}
