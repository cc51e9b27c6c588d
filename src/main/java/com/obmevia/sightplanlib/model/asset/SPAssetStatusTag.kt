/*
 * Asset status tag that adds active and inactive state checks and filters its transition list.
 * getAllTransitions walks the transition ids and resolves each one through the source tag table.
 * It drops self-references, and it drops ids that do not resolve to an asset tag after logging
 * them. It keeps the tags that pass the default, active and inactive filters. The result is also
 * stored in transitionsCache, which is rebuilt on every call.
 */
package com.obmevia.sightplanlib.model.asset

import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper

class SPAssetStatusTag : StatusTag {
    /**
     * New Tag
     */
    constructor()

    /**
     * Initialize from an existing dictionary of properties
     */
    @Suppress("UNCHECKED_CAST")
    constructor(tagJson: Map<String, Any?>, sourceTableId: String?) : super(
        tagJson,
        sourceTableId
    )

    /**
     * State comparison is exact and case-sensitive, so a state that is neither "active" nor
     * "inactive" makes both checks false.
     */
    fun isActiveState(): Boolean {
        return "active" == state
    }

    fun isInactiveState(): Boolean {
        return "inactive" == state
    }



    override fun getAllTransitions(
        includeActive: Boolean,
        includeInactive: Boolean,
        includeDefaults: Boolean
    ): List<SPAssetStatusTag> {
        // Iterate through the transition tag ids and filter based on filters
        transitionsCache = ArrayList()
        val tagTable = getSourceTagTable()
        val allTransitions = transitions
        var i = 0
        val len = allTransitions.size
        while (i < len) {
            val transitionTagId = allTransitions[i]
            // Skip if same tag
            if (tagId == transitionTagId) {
                i++
                continue
            }
            val transitionTagRaw = tagTable.getStatusTagWithId(transitionTagId)
            val transitionTag = transitionTagRaw as? SPAssetStatusTag
            if (transitionTag == null) {
                StatusTagHelper.logExceptionTagMissingFromTable(
                    tagTable.document!!.b,
                    transitionTagId,
                    null
                )
                i++
                continue
            }

            // check default status filter
            val defaultFilterPassed =
                !transitionTag.isDefaultStatus || (transitionTag.isDefaultStatus && includeDefaults)
            val activeFilterPassed =
                (includeActive && transitionTag.isActiveState() && defaultFilterPassed)
            val inactiveFilterPassed =
                (includeInactive && transitionTag.isInactiveState() && defaultFilterPassed)
            // A tag whose state is neither active nor inactive is never included.
            if (activeFilterPassed || inactiveFilterPassed) {
                // Include tag if it passes the active or the inactive filter
                transitionsCache!!.add(transitionTag)
            }
            i++
        }
        @Suppress("UNCHECKED_CAST")
        return transitionsCache as List<SPAssetStatusTag>
    }
}
