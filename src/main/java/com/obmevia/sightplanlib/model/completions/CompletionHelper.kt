/*
 * Gathers the tag ids attached to a progress item's place, its category or subcategory, and, for
 * tasks, its creator, then hands them to a completion. Each source yields at most one
 * TagCompletionEntity, or none when it has no tags. addTagsToCompletion collects them in place,
 * category, user order before a single setTagsOnCompletion call, and every entity maps tag ids to
 * null under the source's id and a kind label.
 */
package com.obmevia.sightplanlib.model.completions

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.tags.TagCompletionEntity
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask

class CompletionHelper {
    private fun getTagsForCategory(progressItem: SPProgressItem): TagCompletionEntity? {
        val categoriesRoot = progressItem.locationRoot?.categories
        // A subcategory id takes precedence, so the parent category's tags are not looked at when
        // one is set.
        if (progressItem.getSubCategoryId() != null) {
            val subCategory = categoriesRoot?.getSubCategoryWithId(progressItem.getSubCategoryId())
            val tags = subCategory?.getTags()
            // A missing subcategory or an empty tag list gives null, so no entity is added for
            // this source.
            if(tags == null || tags.isEmpty()) return null
            val subCategoryId = progressItem.getSubCategoryId()
            // Tags without an id are dropped, and repeated ids collapse into one key; for example,
            // ids a, a and null give the map {a=null}.
            val tagsDataForCompletion = tags.mapNotNull { tag -> tag.id?.let { it to null } }.toMap()
            return TagCompletionEntity(subCategoryId, "category", tagsDataForCompletion)
        } else {
            val category = categoriesRoot?.getCategoryWithId(progressItem.getCategoryId())
            val tags = category?.getTags()
            if(tags == null || tags.isEmpty()) return null
            val categoryId = progressItem.getCategoryId()
            val tagsDataForCompletion = tags.mapNotNull { tag -> tag.id?.let { it to null } }.toMap()
            return TagCompletionEntity(categoryId, "category", tagsDataForCompletion)
        }
    }

    private fun getTagsForPlace(progressItem: SPProgressItem): TagCompletionEntity? {
        // The place is resolved through ModelProvider, so one that is not loaded there gives no
        // place tags.
        val place = ModelProvider.modelForId(progressItem.getPlaceId()) as SPPlace?
        val tags = place?.getTags()
        if(place == null || tags == null || tags.isEmpty()) return null
        val placeId = place.docId()
        val tagsDataForCompletion = tags.mapNotNull { tag -> tag.id?.let { it to null } }.toMap()
        return TagCompletionEntity(placeId, "place", tagsDataForCompletion)
    }

    private fun getTagsForUser(progressItem: SPTask): TagCompletionEntity? {
        val user = progressItem.createdByModel
        if(user == null) return null
        val tags = user.tags!!
        if(tags.isEmpty()) return null
        val userId = user.docId()
        val tagsDataForCompletion = tags.mapNotNull { tag -> tag.id?.let { it to null } }.toMap()
        return TagCompletionEntity(userId, "user", tagsDataForCompletion)
    }

    /**
     * With a null completion, the tags are still looked up but nothing is set.
     */
    fun addTagsToCompletion(completion: SPItemCompletion?, progressItem: SPProgressItem) {
        val allTagEntities = mutableListOf<TagCompletionEntity>()
        val placeTags = getTagsForPlace(progressItem)
        placeTags?.let { allTagEntities.add(it) }
        val categoryTags = getTagsForCategory(progressItem)
        categoryTags?.let { allTagEntities.add(it) }
        // Only tasks have a creator whose tags are added.
        if (progressItem is SPTask) {
            val userTags = getTagsForUser(progressItem)
            userTags?.let { allTagEntities.add(it) }
        }

        completion?.setTagsOnCompletion(allTagEntities)
    }
}
