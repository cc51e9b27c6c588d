/*
 * Holds one category type as read from JSON, with nullable fields and derived getters that fill in
 * defaults such as false, an empty list or an empty string. Moshi maps the review, view and
 * required-for keys onto private raw strings, which the public getters parse through each enum's
 * getFromString. The required-for and view settings are parsed only when the review setting itself
 * parses to non-null. Tags are resolved from the raw tag map's keys and cached in a transient list
 * on the first getTags call.
 */
package com.obmevia.sightplanlib.model.classification

import com.obmevia.sightplanlib.model.tags.SPTag
import com.squareup.moshi.Json

data class CategoryType (

    val defaultCompletionSteps: List<DefaultCompletionStepInfo>?,
    val displayIndex: Int?,
    val displayNames: Map<String, String>?,
    val hideFromResidents: Boolean?,
    val iconId: String?,
    val id: String?,
    val mappings: Any?,
    val notifications: Any?,
    val originId: String?,
    val parent: String?,
    val qualifiers: Any?,
    val residentInstructions: Any?,
    @Json(name = "resourceReview") private val resourceReviewValue: String?,

    //Resources
    val resources: List<String>?,
    val setTaskToUrgent: Boolean?,

    val subCategoryRequired: Boolean?,
    val synonyms: Map<String, List<String?>>?,
    val taskTimeRequired: Boolean?,
    val type: String?,
    val unselectable: Boolean?,
    val workspace: String?,
    val enabled: Boolean?,
    val validity: List<Validity>?,
    @Json(name = "viewResourceOn") private val viewResourceOnValue: String?,
    @Json(name = "resourceRequiredFor") private val resourceRequiredForValue: String?,
    private val tags: Map<String, Any>?,
) {
    /**
     * Marked transient so JSON mapping skips the cache; it starts empty and getTags fills it.
     */
    @Transient
    private var tagList: List<SPTag> = listOf()

    //default documentation info pair
    val defaultDocumentationInfo: CompletionStepInfoPair? get() {
        // Only the first completion step is used, and a null or empty list gives null. A "form"
        // step pairs with its formTemplateId entry, a "rating" step with selectionTemplateId, and
        // any other type with null.
        return defaultCompletionSteps?.let {
            if (it.isNotEmpty()) {
                val item = it[0]
                return when (item.type) {
                    "form" -> {
                        CompletionStepInfoPair(item.type, item.configurationInfo?.get("formTemplateId"))
                    }
                    "rating" -> {
                        CompletionStepInfoPair(item.type, item.configurationInfo?.get("selectionTemplateId"))
                    }
                    else -> {
                        CompletionStepInfoPair(item.type, null)
                    }
                }
            }
            return null
        }
    }

    fun getDisplayNameForCategoryType(locale: String): String {
        val map = displayNames ?: return ""
        // Falls back to the "en" name, then to an empty string; for example, locale "fr" with only
        // "en" set to "Plumbing" returns "Plumbing".
        return map[locale] ?: map["en"] ?: ""
    }

    val resourceList: List<String> get() = resources ?: listOf()

    /** The parsed review setting (the property and getResourceReview() give the same). */
    @get:JvmName("resourceReviewProperty")
    val resourceReview: ResourceReview?
        get() = ResourceReview.getFromString(resourceReviewValue)

    fun getResourceReview(): ResourceReview? = resourceReview

    /**
     * If the review string does not parse, this is null even when its own raw value is present.
     */
    val resourceRequiredFor: ResourceRequiredFor?
        get() = if (resourceReview == null) null else ResourceRequiredFor.getFromString(resourceRequiredForValue)

    val viewResourceOn: ViewResourceOn?
        get() = if (resourceReview == null) null else ViewResourceOn.getFromString(viewResourceOnValue)

    val rawTags: Map<String, Any> get() = tags ?: mapOf()

    fun getSynonymSearchString(locale: String): String {
        val map = synonyms ?: return ""
        var result = ""
        val list = map[locale]
        if (list != null) {
            // Joins the entries with no separator and turns null entries into empty text, so
            // ["tap", null, "sink"] gives "tapsink"; there is no "en" fallback.
            result += list.joinToString("") { it ?: "" }
        }
        return result
    }

    fun getTags(): List<SPTag> {
        val result = mutableListOf<SPTag>()
        // Keys that getById does not resolve are dropped; if none resolve, the cache stays empty
        // and the map is scanned again on the next call.
        if (tagList.isEmpty()) {
            tags?.keys?.forEach { key ->
                SPTag.getById(key)?.let {
                    tag -> result.add(tag)
                }
            }
            tagList = result.toList()
        }
        return tagList
    }

    val isEnabled get(): Boolean = enabled ?: false
    /**
     * Any non-null parent id counts as a subcategory.
     */
    val isSubcategory get(): Boolean = parent != null
    val isSubcategoryRequired get(): Boolean = subCategoryRequired ?: false
    fun requiresTimeTracking(): Boolean = taskTimeRequired ?: false
    fun shouldSetTaskToUrgent(): Boolean = setTaskToUrgent ?: false
}
