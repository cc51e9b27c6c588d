/*
 * Parses a list of raw workspace entries into WorkspaceType objects held in a map keyed by id,
 * then serves lookups, emptiness checks and locale-sorted lists from that map. All parsing happens
 * once in init, so the map stays fixed after construction.
 */
package com.obmevia.sightplanlib.model.classification

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

class WorkspaceTypesFactory(private val list: List<Any?>?) {

    /***********************************************************************************************
     *
     * PRIVATE
     *
     **********************************************************************************************/
    private val workspaceTypes = HashMap<String, WorkspaceType>()

    /***********************************************************************************************
     *
     * LIFECYCLE
     *
     **********************************************************************************************/
    init {

        /* Build a JSON adapter for workspace types */
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(WorkspaceType::class.java)

        /* Parse each map entry into a workspace type keyed by its id */
        list?.let {
            for (item in it) {

                // Only HashMap items are parsed; other Map implementations and non-map items are
                // skipped. Each kept item is written out as a JSON string and read back through
                // the Moshi adapter.
                if (item is HashMap<*, *>) {
                    val json = JSONObject(item).toString()
                    val type = adapter.fromJson(json)
                    // Entries that parse to null or have no id are dropped; a later entry whose id
                    // was already seen replaces the earlier one.
                    if (type != null && type.id != null) {
                        workspaceTypes[type.id] = type
                    }
                }
            }
        }
    }

    /***********************************************************************************************
     *
     * PRIVATE
     *
     **********************************************************************************************/
    private fun getSortComparator(locale: String): Comparator<in WorkspaceType> =
        Comparator { left, right ->
            val leftName = left.displayNames?.get(locale) ?: ""
            val rightName = right.displayNames?.get(locale) ?: ""
            // Compares names for the exact locale only, ignoring case, with no fallback to another
            // locale; a missing name counts as empty and sorts first, so "beta", "Alpha" and an
            // unnamed entry come out as unnamed, Alpha, beta.
            leftName.compareTo(rightName, ignoreCase = true)
        }

    /***********************************************************************************************
     *
     * PUBLIC
     *
     **********************************************************************************************/
    fun getAllWorkSpaces(): List<WorkspaceType> {
        val workspaces = ArrayList<WorkspaceType>()
        // Order follows HashMap iteration, so it is unspecified and unrelated to displayIndex.
        for (key in workspaceTypes.keys) {
            val workspace = workspaceTypes[key]
            if (workspace != null) {
                workspaces.add(workspace)
            }
        }
        return workspaces
    }

    fun getWorkSpaceForId(id: String?): WorkspaceType? {
        return workspaceTypes[id]
    }

    fun getWorkspacesSortedByDisplayName(locale: String): List<WorkspaceType> {
        return workspaceTypes.values.sortedWith(getSortComparator(locale))
    }

    fun hasWorkSpaces() = workspaceTypes.isNotEmpty()
}
