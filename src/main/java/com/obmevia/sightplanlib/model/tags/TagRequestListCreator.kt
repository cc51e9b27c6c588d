/*
 * Turns lists of English tag display names into location-scoped tag creation requests, plus the
 * IDs of the tags that apply. createFromTagDisplayNames walks every name: a plain name becomes one
 * standalone request, and a name with a colon is split into a parent and a value. For a compound
 * name, the parent is reused from the database or from requests already built in this batch, and a
 * new parent is made only when neither has it. The growing request set is passed into each
 * compound step, which lets several values share one new parent. Only value and plain tag IDs go
 * into the applicable list, never parent IDs.
 */
package com.obmevia.sightplanlib.model.tags

import app.database2.DatabaseManager
import app.query2.TagQueries

class TagRequestListCreator {

    /**
     * Builds the same request shape as a new parent (subtype "parent", no parent ID, fresh
     * generated ID), so a plain tag built earlier in the batch can later be matched as a parent by
     * its name.
     */
    private fun createNonCompoundTagRequest(locationId: String, tagName: String): TagRequest {
        return TagRequest(
            id = SPTag.generateTagId(),
            additionalTagIds = null,
            displayNames = getTagDisplayName(tagName),
            enabled = true,
            parentDisplayNames = emptyMap(),
            parentId = null,
            scope = SPTag.Scope.LOCATION.name,
            scopeId = locationId,
            subType = "parent",
            type = "tag",
            unfilterable = false,
            unselectable = false,
            valueDisplayNames = emptyMap(),
            valueSelectionType = "multiple",
            valuesLocked = false,
            visible = true
        )
    }


    private fun createParentTagRequest(locationId: String, parentTagName: String): TagRequest {
        return TagRequest(
            id = SPTag.generateTagId(),
            additionalTagIds = null,
            displayNames = getTagDisplayName(parentTagName),
            enabled = true,
            parentDisplayNames = emptyMap(),
            parentId = null,
            scope = SPTag.Scope.LOCATION.name,
            scopeId = locationId,
            subType = "parent",
            type = "tag",
            unfilterable = false,
            unselectable = false,
            valueDisplayNames = emptyMap(),
            valueSelectionType = "multiple",
            valuesLocked = false,
            visible = true
        )
    }

    /**
     * The display name keeps the full compound text, while the parent and value names hold its two
     * halves; for "Floor:2" they are "Floor:2", "Floor" and "2".
     */
    private fun createValueTagRequestForCompoundTag(
        locationId: String, fullTagName: String, parentTagName: String, valueTagName: String,
        parentTagId: String?
    ): TagRequest {
        return TagRequest(
            id = SPTag.generateTagId(),
            additionalTagIds = null,
            displayNames = getTagDisplayName(fullTagName),
            enabled = true,
            parentDisplayNames =  getTagDisplayName(parentTagName),
            parentId = parentTagId,
            scope = SPTag.Scope.LOCATION.name,
            scopeId = locationId,
            subType = "value",
            type = "tag",
            unfilterable = false,
            unselectable = false,
            valueDisplayNames = getTagDisplayName(valueTagName),
            valueSelectionType = "multiple",
            valuesLocked = false,
            visible = true
        )
    }

    /**
     * Scans every tag the query returns, with no location filter, for the first whose English
     * display name equals the name. It then resolves that ID through SPTag.getById and returns its
     * docId, or null when nothing matches.
     */
    private fun getExistingParentTagIdFromDatabase(parentTagName: String): String? {
        return TagQueries(DatabaseManager.getInstance().database)
            .tagQuery()
            .execute()
            .firstOrNull { it.getDictionary("displayNames")?.getString("en") == parentTagName }
            ?.getString("id")?.let { tagId ->
                SPTag.getById(tagId)?.docId()
            }
    }

    /**
     * Matches any request already in the batch, plain or parent, by its English display name.
     */
    private fun getExistingParentTagIdFromTagRequests(
        currentTagRequests: Set<TagRequest>,
        parentTagName: String
    ): String? {
        return currentTagRequests.find { it.displayNames?.get("en") == parentTagName }?.id
    }

    private fun getTagDisplayName(displayName: String): Map<String, String> {
        return mapOf("en" to displayName)
    }

    private fun isCompoundTag(tagValue: String): Boolean {
        return tagValue.contains(":")
    }

    // If creating a valueTagRequest during a loop iteration - then pass the current set of requests we are iterating through
    private fun tagRequestsForCompoundTag(
        locationId: String, tagName: String, currentTagRequests: Set<TagRequest>
    ): TagRequestData {
        val tagRequests = mutableListOf<TagRequest>()
        val applicableTagIds = mutableListOf<String>()

        // Only the first two colon-separated parts are used; for "A:B:C" the value name is "B"
        // while the full text stays the display name. A name with no colon makes names[1] throw,
        // so callers check isCompoundTag first.
        val names = tagName.split(':')
        val parentTagName = names[0]
        val valueTagName = names[1]

        // Lookup order is the database first, then the current batch, and only then a new parent
        // request, which is added ahead of the value so the parent precedes it in the returned
        // list.
        var parentTagId = getExistingParentTagIdFromDatabase(parentTagName)

        if (parentTagId == null) {
            parentTagId = getExistingParentTagIdFromTagRequests(
                currentTagRequests,
                parentTagName
            )
        }

        if (parentTagId == null) {
            val parentTagRequest = createParentTagRequest(locationId, parentTagName)
            tagRequests.add(parentTagRequest)
            parentTagId = parentTagRequest.id
        }

        val valueTagRequest = createValueTagRequestForCompoundTag(
            locationId, tagName, parentTagName, valueTagName, parentTagId
        )

        tagRequests.add(valueTagRequest)
        // Only the value tag counts as applicable; a newly made parent goes into the requests but
        // not into the IDs.
        applicableTagIds.add(valueTagRequest.id!!)

        return TagRequestData(applicableTagIds, tagRequests)
    }

    fun createFromTagDisplayNames(locationId: String, tagsMap: Map<String, Any>): TagRequestData {
        val tagRequests = mutableSetOf<TagRequest>()
        val applicableTagIds = mutableListOf<String>()

        for ((_, tagNameList) in tagsMap) {
            // Map keys are ignored; each value is cast unchecked to a list of name maps, and only
            // the "en" entry is read, which must be present and a String.
            for (spTagName in tagNameList as List<Map<String, String>>) {
                val tagName = spTagName["en"] as String
                if (isCompoundTag(tagName)) {
                    // Passing the live set lets "Floor:1" followed by "Floor:2" share one new
                    // parent: three requests and two applicable IDs.
                    val tagRequestData = tagRequestsForCompoundTag(locationId, tagName, tagRequests)
                    tagRequests.addAll(tagRequestData.requests)
                    applicableTagIds.addAll(tagRequestData.applicableTagIds)
                } else {
                    val tagRequest = createNonCompoundTagRequest(locationId, tagName)
                    tagRequests.add(tagRequest)
                    applicableTagIds.add(tagRequest.id!!)
                }
            }
        }
        // mutableSetOf keeps insertion order, so parents still come before their values in the
        // list.
        return TagRequestData(applicableTagIds, tagRequests.toList())
    }
}
