/*
 * Turns tag selections into stored tag documents and reads tags back for progress items, assets,
 * locations and completions. Selection maps use tag ids as keys, plus one NULL_KEY entry that
 * holds a list of display-name maps for tags that do not exist yet. The getTagsMap overloads turn
 * such a map into saved tags: each "parent:value" entry is routed through getCompoundTags and
 * createCompoundTag, which look up the parent by name with getTagByName and save a parent when
 * none is found. The remaining helpers gather tags from categories, places, creators and
 * completions, or format them as space-separated text.
 */
@file:JvmName("TagUtilsKt")

package com.obmevia.sightplanlib.model.tags

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.couchbase.lite.l0_2 as ResultSet
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import app.database2.DatabaseManager
import features.FeatureTeamsChecker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import app.query2.TagQueries

/**
 * Key in a selection map whose value is a List of display-name maps for unsaved tags, rather than
 * a tag id.
 */
const val NULL_KEY = "null_key"
const val TAGS = "tags"

/**
 * Defers getTagsMap until subscription, runs it on a fresh thread because it queries and saves
 * documents, and delivers the map on the Android main thread.
 */
fun Map<String?, Any?>.getSingleTagItems(progressItem: SPProgressItem): Single<MutableMap<String?, Any?>> =
    Single.fromCallable { getTagsMap(progressItem) }
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Groups maps under one key: the first call for a key stores a new one-element ArrayList, and
 * later calls append to it, so the existing value must be that ArrayList.
 */
fun HashMap<String?, Any>.addToTagValueList(key: String?, mapToAdd: Map<String, String>) {
    if (this[key] == null) {
        this[key] = arrayListOf(mapToAdd)
    } else {
        (this[key] as ArrayList<Map<String, String>>).add(mapToAdd)
    }
}

/**
 * Passes the location, organization and global tag flags to the ladder check in that order; a null
 * location gives a null flag and a null organization id.
 */
fun areTagsEnabledForLocation(location: SPLocation?): Boolean {
    val org = ModelProvider.modelForId(location?.organizationId) as SPOrganizationalUnit?
    val global = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?

    return FeatureTeamsChecker.checkEnableFlagLadder(location?.featureTagsEnabled, org?.featureTagsEnabled, global?.featureTagsEnabled())
}


// ACTUAL TAG QUERIES
@WorkerThread
fun getTagByName(tagName: String): SPTag {
    // Queries the database, so callers must stay off the main thread, as the annotation requires.
    val tagQueries: TagQueries = TagQueries(DatabaseManager.getInstance().database)
    // Returns a blank SPTag() when no result matches, which createCompoundTag detects by its null
    // or empty id.
    return getTagFromResultsWithName(tagQueries.tagQuery().execute(), tagName)
}

/**
 * Resolves each document id listed under propertyName to that document's display name in the
 * requested language; ids whose document or name cannot be found are skipped.
 */
fun getTagNamesForDocument(docId: String?, propertyName: String, threeLetterLanguageCode: String?): List<String> {
    // Get the documentIds it contains
    val databaseManager = DatabaseManager.getInstance()
    val document = databaseManager.getDocument(docId)
    return document?.h(propertyName)?.j()
        ?.mapNotNull {
            val parentDocument = databaseManager.getDocument(it)
            val tagDisplayNamesDictionary = parentDocument?.h("displayNames")?.m() as Map<String, String>?
            getDisplayNames(tagDisplayNamesDictionary, threeLetterLanguageCode)
        } ?: emptyList()
}

/**
 * Tries the language code first and falls back to the entry under the empty key, which is the key
 * getTagDisplayName writes.
 */
private fun getDisplayNames(displayNames: Map<String, String>?, threeLetterLanguageCode: String?): String? {
    return displayNames?.get(threeLetterLanguageCode) ?: displayNames?.get("")
}

/**
 * Merges category, place and creator tags in that order; distinct() drops repeats by SPTag
 * equality and keeps the first occurrence.
 */
fun getAssociatedTags(progressItem: SPProgressItem): List<SPTag> {
    val tags = mutableListOf<SPTag>()
    tags.addAll(getCategoryTags(progressItem))
    tags.addAll(getPlaceTags(progressItem))
    tags.addAll(getUserTags(progressItem))
    return tags.distinct()
}

fun getCategoryTags(progressItem: SPProgressItem): List<SPTag> {
    val category = progressItem.locationRoot?.categories
    // A non-null subcategory id decides the result alone: if that subcategory is missing, the
    // inner elvis yields an empty list, the let is non-null, and the category fallback never runs.
    return progressItem.getSubCategoryId()?.let { category?.getSubCategoryWithId(it)?.getTags() ?: emptyList() } ?: category?.getCategoryWithId(progressItem.getCategoryId())?.getTags() ?: emptyList()
}

fun getPlaceTags(progressItem: SPProgressItem) : List<SPTag> {
    // A null place id or a model that is not an SPPlace ends in an empty list.
    val place = ModelProvider.modelForId(progressItem.getPlaceId()) as SPPlace?
    return place?.getTags() ?: emptyList()
}

fun getUserTags(progressItem: SPProgressItem): List<SPTag> {
    val user = progressItem.createdByModel
    // Only creators marked as residents contribute tags; every other creator gives an empty list.
    return if (user != null && user.resident) user.tags!! else listOf()

}

/**
 * Builds tags without saving anything: NULL_KEY entries become in-memory SPTags, while other keys
 * are looked up by id.
 */
fun Map<String?, Any?>.getTagItems(): List<SPTag> {
    val tagItems = mutableListOf<SPTag?>()
    this.forEach {
        if (it.key == NULL_KEY) {
            val thing = it.value as List<Map<String, String>>
            thing.forEach {
                tagItems.add(SPTag(it))
            }
        } else {
            tagItems.add(SPTag.getById(it.key!!))
        }
    }
    // Drops ids that SPTag.getById could not resolve.
    return tagItems.filterNotNull()
}

/**
 * tagValue must contain a colon. For "floor:2:b", the split gives parentName "floor" and tagName
 * "2", and the text after a second colon is ignored. The full "floor:2:b" is still used as the
 * compound tag's display name.
 */
@SuppressLint("CheckResult")
fun getCompoundTags(tagList: MutableList<SPTag>, tagValue: String, progressItem: SPProgressItem) {
    val split = tagValue.split(':')
    val parentName= split[0]
    val tagName = split[1]
    val parentTag = getTagByName(parentName)
    tagList.add(createCompoundTag(parentTag, tagValue, parentName, tagName, progressItem))
}

@SuppressLint("CheckResult")
fun getCompoundTags(tagList: MutableList<SPTag>, tagValue: String, asset: SPFullAsset) {
    val split = tagValue.split(':')
    val parentName = split[0]
    val tagName = split[1]
    val parentTag = getTagByName(parentName)
    tagList.add(createCompoundTag(parentTag, tagValue, parentName, tagName, asset))
}

/**
 * Builds a "value" tag scoped to the item's root location, with three display names: the full
 * "parent:value" text, the parent part and the value part.
 */
fun createCompoundTag(parentTag: SPTag, fullNameValue: String, parentName: String, valueName: String, progressItem: SPProgressItem): SPTag {
    val compoundTag = SPTag(
            enabled = true,
            visible = true,
            unselectable = false,
            unfilterable = false,
            scope = SPTag.Scope.LOCATION,
            scopeId = progressItem.locationRoot?.docId(),
            displayNames = fullNameValue.getTagDisplayName(),
            parentDisplayNames = parentName.getTagDisplayName(),
            valueDisplayNames = valueName.getTagDisplayName(),
            parentId = null,
            subType = "value"
    )

    // An existing parent found by name is reused; a blank lookup result leads to a new "parent"
    // tag instead.
    if (!parentTag.id.isNullOrEmpty()) {
        compoundTag.parentId = parentTag.id
    } else {
        val parentTagNew = SPTag(
                enabled = true,
                visible = true,
                unselectable = false, // TODO: Do we care about this for items yet?
                unfilterable = false,
                scope = SPTag.Scope.LOCATION,
                scopeId = progressItem.locationRoot?.docId(),
                displayNames = parentName.getTagDisplayName(),
                parentDisplayNames = mapOf(),
                valueDisplayNames = mapOf(),
                parentId = null,
                subType = "parent"
        )
        // The new parent is saved before the child, so the child is stored only after the parent
        // it points to.
        compoundTag.parentId = parentTagNew.id
        parentTagNew.save()
    }
    // Saves as a side effect, so every compound entry that passes through here is persisted
    // whether or not the caller keeps the returned tag.
    compoundTag.save()
    return compoundTag
}

/**
 * Same as the progress-item overload, but asset.locationId supplies the scope id for both the
 * value tag and any new parent tag.
 */
fun createCompoundTag(parentTag: SPTag, fullNameValue: String, parentName: String, valueName: String, asset: SPFullAsset): SPTag {
    val compoundTag = SPTag(
            enabled = true,
            visible = true,
            unselectable = false,
            unfilterable = false,
            scope = SPTag.Scope.LOCATION,
            scopeId = asset.locationId,
            displayNames = fullNameValue.getTagDisplayName(),
            parentDisplayNames = parentName.getTagDisplayName(),
            valueDisplayNames = valueName.getTagDisplayName(),
            parentId = null,
            subType = "value"
    )

    if (!parentTag.id.isNullOrEmpty()) {
        compoundTag.parentId = parentTag.id
    } else {
        val parentTagNew = SPTag(
                enabled = true,
                visible = true,
                unselectable = false,
                unfilterable = false,
                scope = SPTag.Scope.LOCATION,
                scopeId = asset.locationId,
                displayNames = parentName.getTagDisplayName(),
                parentDisplayNames = mapOf(),
                valueDisplayNames = mapOf(),
                parentId = null,
                subType = "parent"
        )
        compoundTag.parentId = parentTagNew.id
        parentTagNew.save()
    }
    compoundTag.save()
    return compoundTag
}

/**
 * Wraps a name as a single-entry display-name map under the empty key, the key that
 * getDisplayNames and getTagFromResultsWithName fall back to or compare against.
 */
fun String.getTagDisplayName(): Map<String, String> {
    return mapOf("" to this)
}

/**
 * The contains check runs first, so an empty string returns false before first() could throw.
 */
fun tagStartsWithColon(text: String) = text.contains(":") && text.first() == ':'

/**
 * Same short-circuit as tagStartsWithColon, so last() is reached only on non-empty text.
 */
fun tagEndsWithColon(text: String) = text.contains(":") && text.last() == ':'

private fun isCompundTag(newTags: String) = newTags.contains(":")

/**
 * True only with two or more colons, so "a:b" gives false and "a:b:c" gives true.
 */
fun alreadyHasColon(text: String) = text.filter { it == ':'}.length > 1

/**
 * Returns early with a tag built from the first matching result. If any of its three strings is
 * null, that match gives a blank SPTag() and later results are not checked.
 */
fun getTagFromResultsWithName(results: ResultSet, name: String): SPTag {
    results.forEach {
        val displayNames = it.e("displayNames")
        if (displayNames?.k("") == name) {
            return SPTag(
                    it.getString("") ?: return SPTag(),
                    it.getString("scopeId") ?: return SPTag(),
                    it.getString("scope") ?: return SPTag()
            )
        }
    }
    return SPTag()
}


/**
 * Works in two passes. The first pass resolves every entry to an SPTag, creating compound tags on
 * the way. The second pass saves each tag that still has no id, rebuilt with the item's location
 * scope, and returns a map from every tag id to null.
 */
fun Map<String?, Any?>.getTagsMap(
    progressItem: SPProgressItem
): MutableMap<String?, Any?> {
    val tagItems = mutableListOf<SPTag>()
    this.forEach {
        if (it.key == NULL_KEY) {
            val thing = it.value as List<Map<String, String>>
            thing.forEach {
                    val name = it.getValue("")
                    if (isCompundTag(name)) {
                        getCompoundTags(tagItems, name, progressItem)
                    } else {
                        val newTag = SPTag(it)
                        // Plain new names are treated as parents, which also clears their parent
                        // and value display names in the second pass.
                        newTag.subType = "parent"
                        tagItems.add(newTag)
                    }

            }
        } else {
            // Every non-NULL_KEY key must resolve to a stored tag, or the !! throws.
            tagItems.add(it.key?.let { key -> SPTag.getById(key) }!!)
        }
    }

    val tagsMap: MutableMap<String?, Any?> = mutableMapOf()
    tagItems.forEach {
        // Tags that already have an id, whether looked up or created as compound tags, are added
        // under that id without being saved again.
        if (it.id == null) {
            val newTag = SPTag(
                    enabled = true,
                    visible = true,
                    unselectable = false, // TODO: Do we care about this for items yet?
                    unfilterable = false,
                    scope = SPTag.Scope.LOCATION,
                    scopeId = progressItem.locationRoot?.docId(),
                    displayNames = it.displayNames,
                    parentDisplayNames = if (it.subType != null && it.subType == "parent") mapOf() else it.parentDisplayNames,
                    valueDisplayNames = if (it.subType != null && it.subType == "parent") mapOf() else it.valueDisplayNames,
                    parentId = it.parentId,
                    subType = it.subType)
            newTag.save()
            // Each value is null because callers use only the keys, which are tag ids; repeated
            // ids collapse into one entry.
            tagsMap[newTag.id] = null
        } else {
            tagsMap[it.id] = null
        }
    }
    return tagsMap
}

/**
 * Asset version of getTagsMap; its flow is the same, but asset.locationId supplies the scope id
 * for the tags it saves.
 */
fun Map<String?, Any?>.getTagsMap(
    asset: SPFullAsset
): MutableMap<String?, Any?> {
    val tagItems = mutableListOf<SPTag>()
    this.forEach {
        if (it.key == NULL_KEY) {
            val thing = it.value as List<Map<String, String>>
            thing.forEach {
                val name = it.getValue("")
                if (isCompundTag(name)) {
                    getCompoundTags(tagItems, name, asset)
                } else {
                    val newTag = SPTag(it)
                    newTag.subType = "parent"
                    tagItems.add(newTag)
                }
            }
        } else {
            tagItems.add(it.key?.let { key -> SPTag.getById(key) }!!)
        }
    }

    val tagsMap: MutableMap<String?, Any?> = mutableMapOf()
    tagItems.forEach {
        if (it.id == null) {
            val newTag = SPTag(
                    enabled = true,
                    visible = true,
                    unselectable = false,
                    unfilterable = false,
                    scope = SPTag.Scope.LOCATION,
                    scopeId = asset.locationId,
                    displayNames = it.displayNames,
                    parentDisplayNames = if (it.subType != null && it.subType == "parent") mapOf() else it.parentDisplayNames,
                    valueDisplayNames = if (it.subType != null && it.subType == "parent") mapOf() else it.valueDisplayNames,
                    parentId = it.parentId,
                    subType = it.subType)
            newTag.save()
            tagsMap[newTag.id] = null
        } else {
            tagsMap[it.id] = null
        }
    }
    return tagsMap
}


fun getCompletionTags(progressItem: SPProgressItem): List<SPTag> {
    // Gives an empty list when there is no current step or it has no completion.
    val completionModel = progressItem.currentCompletionStep?.completion
    // Flattens the tags of every recorded tag entry, then removes nulls.
    val tList = completionModel?.recordedTags?.flatMap { it.getTags() }
    return tList?.filterNotNull() ?: listOf()
}

fun getCompletionTags(completionId: String): List<SPTag> {
    // Returns an empty list for an unknown id or a model that is not an SPItemCompletion.
    val completionModel = ModelProvider.modelForId(completionId) as? SPItemCompletion ?: return emptyList()
    val tList = completionModel.recordedTags.flatMap { it.getTags() }
    return tList.filterNotNull()
}

fun getTaskTags(progressItem: SPProgressItem): List<SPTag?> {
    return progressItem.resolvedTags
}

/**
 * Removes duplicates before mapping, so tags whose display names match but which are not equal
 * still appear twice.
 */
fun separateTagsBySpace(tags: List<SPTag>, threeLetterLanguageCode: String?): String = tags.distinct().map { it.getDisplayName(threeLetterLanguageCode) }.joinToString(" ")

/**
 * Joins the unique strings in first-seen order, so ["a", "b", "a"] becomes "a b".
 */
fun separateTagsBySpace(tags: List<String>): String = tags.distinct().joinToString(" ")
