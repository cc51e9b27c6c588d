/*
 * Model over a workspaces document that turns its array of entries into a WorkspaceTypesFactory
 * and answers sorted-list, lookup-by-id and emptiness queries through it. The factory is built
 * lazily on first use and the same result, including null, is reused for every later call.
 * Instances are created only through getByDoc.
 */
package com.obmevia.sightplanlib.model.classification

import com.couchbase.lite.z_2

class SPWorkspaces : com.obmevia.sightplanlib.model.BaseModel {

    /***********************************************************************************************
     *
     * LAZY VARIABLES
     *
     **********************************************************************************************/
    private val workspaceTypesFactory by lazy {
        val dict = document
        val array = dict?.c(WORKSPACE_TYPES_KEY)
        // When no list comes back, the lazy value is null and every public function falls back: an
        // empty list, null, or false.
        val entries = array?.e() as List<Map<*, *>>? ?: return@lazy null
        com.obmevia.sightplanlib.model.classification.WorkspaceTypesFactory(entries)
    }

    /***********************************************************************************************
     *
     * PUBLIC INSTANCE FUNCTIONS
     *
     **********************************************************************************************/
    fun getSortedWorkspaces(locale: String): List<WorkspaceType> =
        workspaceTypesFactory?.getWorkspacesSortedByDisplayName(locale) ?: emptyList()

    fun getWorkspaceForId(id: String?): WorkspaceType? =
        workspaceTypesFactory?.getWorkSpaceForId(id)

    fun hasWorkSpaces(): Boolean = workspaceTypesFactory?.hasWorkSpaces() ?: false

    /***********************************************************************************************
     *
     * CONSTRUCTORS
     *
     **********************************************************************************************/
    private constructor(doc: z_2?) : super(doc)

    companion object {

        const val SP_WORKSPACES_TYPE = "workspaces"

        // Holds the same string as SP_WORKSPACES_TYPE but is the key passed to c when the entries
        // array is read.
        private const val WORKSPACE_TYPES_KEY = "workspaces"

        fun getByDoc(doc: z_2?): SPWorkspaces? {
            val type = SPWorkspaces(doc)
            return if (type.document == null) null else type
        }
    }
}
