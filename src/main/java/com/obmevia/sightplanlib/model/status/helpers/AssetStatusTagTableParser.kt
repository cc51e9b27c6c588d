/*
 * Parses the raw entries of a status tag table into asset status tags and answers filtered queries
 * on them by active or inactive state and by default flag. Every public query goes through
 * getParsedStatusTags, which keeps the parsed tags for the last table instance it was given.
 * Because that check compares references, a different table object with equal contents starts a
 * new parse. Each kept tag records the table's docId as its source table.
 */
package com.obmevia.sightplanlib.model.status.helpers

import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.status.SPStatusTagTable
import com.obmevia.sightplanlib.model.status.StatusTag

class AssetStatusTagTableParser {

	private val cachedStatusTags = mutableListOf<SPAssetStatusTag>()
	private var cachedTable: SPStatusTagTable? = null
	private fun getParsedStatusTags(table: SPStatusTagTable): List<SPAssetStatusTag> {
		// This is a reference comparison, so switching to another table object clears the cache
		// even if the two tables hold the same data.
		if (cachedTable !== table) {
			cachedStatusTags.clear()
			cachedTable = table
		}
		// Once a parse yields any tags, they are reused for later calls with the same table.
		// An empty parse is not cached, so it repeats.
		return cachedStatusTags.ifEmpty {
			// Values that are not maps are skipped. The list built here is returned to the caller
			// and also copied into the cache.
			table.unparsedTags.values.mapNotNull {
				(it as? Map<*, *>)?.run {
					// Entries whose tagId key is missing or maps to null are dropped.
					if (this["tagId"] != null)
						SPAssetStatusTag(
							tagJson = this as Map<String, Any?>,
							sourceTableId = table.docId()
						)
					else null
				}
			}.apply { cachedStatusTags.addAll(this) }
		}
	}

	/**
	 * The id queries also drop any tag whose tagId is null, even when its state matches.
	 */
	fun getAllActiveStatusIdsFromTable(table: SPStatusTagTable): List<String> = getParsedStatusTags(table).mapNotNull {
		if (it.isActiveState()) it.tagId else null
	}

	fun getAllActiveStatusesFromTable(table: SPStatusTagTable): List<StatusTag> = getParsedStatusTags(table).mapNotNull {
		if (it.isActiveState()) it else null
	}

	fun getAllInActiveStatusesFromTable(table: SPStatusTagTable): List<StatusTag> = getParsedStatusTags(table).mapNotNull {
		if (it.isInactiveState()) it else null
	}

	fun getAllInactiveStatusIdsFromTable(table: SPStatusTagTable): List<String> = getParsedStatusTags(table).mapNotNull {
		if (it.isInactiveState()) it.tagId else null
	}

	/**
	 * These non-default queries exclude any tag flagged as the default for its state.
	 */
	fun getAllNonDefaultActiveStatusIdsFromTable(table: SPStatusTagTable): List<String> = getParsedStatusTags(table).mapNotNull {
		if (it.isActiveState() && !it.isDefaultStatus) it.tagId else null
	}

	fun getAllNonDefaultActiveStatusesFromTable(table: SPStatusTagTable): List<StatusTag> = getParsedStatusTags(table).mapNotNull {
		if (it.isActiveState() && !it.isDefaultStatus) it else null
	}

	fun getAllNonDefaultInActiveStatusIdsFromTable(table: SPStatusTagTable): List<String> = getParsedStatusTags(table).mapNotNull {
		if (it.isInactiveState() && !it.isDefaultStatus) it.tagId else null
	}

	fun getAllNonDefaultInActiveStatusesFromTable(table: SPStatusTagTable): List<StatusTag> = getParsedStatusTags(table).mapNotNull {
		if (it.isInactiveState() && !it.isDefaultStatus) it else null
	}

	/**
	 * If more than one tag matches, the first one in parse order is returned. If none matches, the
	 * result is null.
	 */
	fun getDefaultActiveStatus(table: SPStatusTagTable): StatusTag? = getParsedStatusTags(table).firstOrNull {
		it.isActiveState() && it.isDefaultStatus
	}

	fun getDefaultInActiveStatus(table: SPStatusTagTable): StatusTag? = getParsedStatusTags(table).firstOrNull {
		it.isInactiveState() && it.isDefaultStatus
	}

}
