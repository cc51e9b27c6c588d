package com.obmevia.sightplanlib.model.teams

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

/**
 * Represents a team
 */
class SPTeam : BaseModel {
    // name of the team
    var name: String? = null

    /**
     * Private constructor only allowing retrieval via id
     */
    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    /**
     * Will construct an object from a document
     */
    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    /**
     * Empty constructor.
     */
    constructor()

    /**
     * Parses the result from the database to provide values for the class.
     *
     * @param properties The map of properties from the document.
     */
    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        // This reads the teamName key, the same key exposed as TEAM_NAME.
        name = properties[TEAM_NAME].safeCastString()
    }

    companion object {
        const val TYPE = "team"
        const val TEAM_NAME = "teamName"

        /**
         * Retrieves a SPTeam object by its id
         *
         * @param id The id of the team to get.
         * @return The object of that team or null.
         */
        @JvmStatic
        fun getById(id: String?): SPTeam? {
            val team = SPTeam(id)
            // A team is returned only when the id resolved to a document, so callers never get an
            // object with nothing behind it.
            return if (team.document == null) {
                null
            } else team
        }

        /**
         * Retrieves a SPTeam object from a document
         *
         * @param doc The document of the team to get.
         * @return The object of that team or null.
         */
        @JvmStatic
        fun getByDoc(doc: z_2?): SPTeam? {
            val team = SPTeam(doc)
            // Same rule as getById: a null or unresolved document gives null rather than an empty
            // team.
            return if (team.document == null) {
                null
            } else team
        }
    }
}
