/*
 * Builds an index of status tags from a document's "tags" map, keyed by tagId, and sorts open and
 * closed tags into default and non-default groups. Instances come only from getByDoc, whose
 * private constructor runs parseDocument on the document's properties. parseDocument fills the map
 * and lists that containsId, getStatusTagWithId and the two non-default lists read afterwards.
 * Tags whose state is neither "open" nor "close" are rebuilt as SPAssetStatusTag and can be
 * reached only by id.
 */
package com.obmevia.sightplanlib.model.status

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag

class SPStatusTagTable : BaseModel {

    /**
     * Keyed by each entry's tagId; a later entry with the same tagId replaces the earlier one
     * here, while the lists keep both.
     */
    private val tags: HashMap<String?, StatusTag> = hashMapOf()
    private val openStateTags: ArrayList<StatusTag> = arrayListOf()
    private val closedStateTags: ArrayList<StatusTag> = arrayListOf()
    /**
     * If several entries are default open tags, the last one parsed wins, and default tags never
     * enter openStateTags.
     */
    var defaultOpenTag: StatusTag? = null
        private set

    var defaultClosedTag: StatusTag? = null
        private set

    val nonDefaultOpenStateTags: List<StatusTag> get() = openStateTags

    val nonDefaultClosedStateTags: List<StatusTag> get() = closedStateTags
    /**
     * Raw "tags" value, kept even when single entries fail to parse; empty when the key is missing
     * or not a map.
     */
    var unparsedTags: Map<String, Any> = emptyMap()

    private constructor(doc: z_2) : super(doc) {
        parseDocument(this.documentProperties)
    }

    companion object {
        fun getByDoc(doc: z_2): SPStatusTagTable? {
            val table = SPStatusTagTable(doc)
            // Returns null when the base model ends up with no document.
            return if (table.document == null) {
                null
            } else table
        }
    }

    fun containsId(id: String?): Boolean {

        return tags.containsKey(id)
    }

    fun getStatusTagWithId(id: String?): StatusTag? {
        return tags[id]
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)

        unparsedTags = properties["tags"] as? Map<String, Any> ?: emptyMap()

        properties["tags"]?.let {
            try {
                val tagsPart = it as? Map<*, *>
                val tagTableId = docId()
                // A value that is not a map throws here, outside the inner try, so the outer catch
                // stops all remaining entries while tags already added stay.
                tagsPart?.values?.forEach { tagJson ->
                    tagJson as Map<String, Any>
                    try {
                        // A missing or non-string tagId throws before the tag is built, so that
                        // entry is logged and skipped entirely.
                        val tagId = tagJson["tagId"] as String
                        var tag: StatusTag
                        tag = StatusTag(tagJson, tagTableId)

                        if (tag.isOpenState) {
                            if (tag.isDefaultStatus) {
                                defaultOpenTag = tag
                            } else {
                                openStateTags.add(tag)
                            }
                        } else if (tag.isClosedState) {
                            if (tag.isDefaultStatus) {
                                defaultClosedTag = tag
                            } else {
                                closedStateTags.add(tag)
                            }
                        } else {
                            // Tags that are neither open nor closed reach only the id map, never
                            // the open or closed lists.
                            tag = SPAssetStatusTag(tagJson, tagTableId)
                        }

                        tags[tagId] = tag
                    } catch(exception: Exception) {
                        modelLogger.e(exception, "Could not parse status tag with tagJSON:\n%s\n", tagJson)
                    }
                }
            } catch(exception: Exception) {
                modelLogger.e(exception, "Could not parse status tags for [%s]", docId())
            }
        }
    }
}
