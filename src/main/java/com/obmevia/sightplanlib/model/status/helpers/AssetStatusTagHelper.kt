/*
 * Turns an optional current asset status tag into sorted lists of the statuses it can move to, and
 * returns an empty list when there is no current tag. Both inactive-list properties ask for the
 * same transitions, inactive plus defaults but not active, and differ only in sort key.
 * getValidTransitions picks which side to request from the tag's own state and the toggle flag.
 * namesAndIdsForTransactions then turns any of these lists into display name and tag id pairs.
 */
package com.obmevia.sightplanlib.model.status.helpers

import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.status.StatusTag

@Suppress("unused")
class AssetStatusTagHelper(
    private val currentStatus: SPAssetStatusTag?,
    @Suppress("MemberVisibilityCanBePrivate")
    private val placeId: String? = null
) {

    val inactiveStatuses: List<StatusTag>
        get() {
            val currentStatus = currentStatus ?: return emptyList()

            val allInactiveStatuses = currentStatus.getAllTransitions(
                includeInactive = true,
                includeActive = false,
                includeDefaults = true
            )

            // The comparator sorts by displayIndex in ascending order.
            return allInactiveStatuses.sortedWith { item1, item2 -> item1.displayIndex - item2.displayIndex }
        }

    @Suppress("DuplicatedCode")
    val inactiveStatusesAlphabeticalOrder: List<StatusTag>
        get() {
            val currentStatus = currentStatus ?: return emptyList()

            return currentStatus.getAllTransitions(
                includeInactive = true,
                includeActive = false,
                includeDefaults = true
            ).toMutableList().apply { sortBy { it.displayName() } }
        }

    @Suppress("DuplicatedCode")
    fun getValidTransitions(includeStateToggle: Boolean): List<StatusTag> {
        val currentStatus = currentStatus ?: return mutableListOf()

        val validTransitions = currentStatus.getAllTransitions(
            includeInactive = ((currentStatus.isInactiveState() && includeStateToggle) || (currentStatus.isActiveState() && !includeStateToggle)),
            includeActive = ((currentStatus.isActiveState() && includeStateToggle) || (currentStatus.isInactiveState() && !includeStateToggle)),
            includeDefaults = !includeStateToggle
        )

        return validTransitions.sortedWith { item1, item2 -> item1.displayIndex - item2.displayIndex }
    }

    fun namesAndIdsForTransactions(tags: List<StatusTag>?): List<Pair<CharSequence, String>> {
        // A null list and an empty list both give an empty result.
        return if (tags.isNullOrEmpty())
            mutableListOf()
        else tags.indices.map { tags[it].displayName() to tags[it].tagId!! }
    }

}
