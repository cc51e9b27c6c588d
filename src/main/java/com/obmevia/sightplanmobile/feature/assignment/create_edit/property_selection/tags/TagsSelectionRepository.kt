package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags

import androidx.databinding.ObservableField
import app.database2.DatabaseManager
import app.query2.TagQueries
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.tags.NULL_KEY
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanlib.model.tags.alreadyHasColon
import com.obmevia.sightplanlib.model.tags.getTagDisplayName
import com.obmevia.sightplanlib.model.tags.tagStartsWithColon
import io.reactivex.rxjava3.processors.BehaviorProcessor
import java.util.Locale

/**
 * The tag chooser's data: the tags the location offers, the typing rules, the matches for a query
 * and the tags map sent back (tag id -> null; new tags by name under NULL_KEY, as getTagsMap reads
 * them when the task is saved).
 */
internal class TagsSelectionRepository {

    /** (tag id, English display name) of every selectable tag the location offers. */
    private var availableTags: List<Pair<String, String>> = emptyList()

    /** Loads the visible, enabled, selectable tags of the global scope, the location's organization and the location. */
    fun setAvailableTag(location: SPLocation?) {
        val pairs = mutableListOf<Pair<String, String>>()
        for (result in TagQueries(DatabaseManager.getInstance().database).tagQuery().execute()) {
            val displayName = result.e("displayNames")?.m()?.get("en") as? String ?: continue
            val id = result.g("id") ?: continue
            val scope = result.g("scope") ?: ""
            val scopeId = result.g("scopeId") ?: ""
            if (!result.d("visible") || !result.d("enabled") || result.d("unselectable")) continue
            val inScope = scope == SPTag.Scope.GLOBAL.name
                || (scope == SPTag.Scope.ORGANIZATION.name && scopeId == location?.organizationId)
                || (scope == SPTag.Scope.LOCATION.name && scopeId == location?.docId())
            if (inScope) pairs.add(id to displayName)
        }
        availableTags = pairs.sortedBy { it.second.lowercase(Locale.getDefault()) }
    }

    /** The highlighted chip, if any. */
    fun getHighlightedPair(displayed: List<Pair<SPTag, Boolean>>?): Pair<SPTag, Boolean>? =
        displayed?.firstOrNull { it.second }

    /** Puts text in the query field; the stream gets it first, so the field's change is not taken for a deletion. */
    fun setText(stream: BehaviorProcessor<String>, queryText: ObservableField<String>, text: String?) {
        stream.onNext(text ?: "")
        queryText.set(text ?: "")
    }

    /**
     * A tag is "name" or "parent:value": a leading colon and a second colon are dropped. The
     * second value tells whether the text was rewritten.
     */
    fun applyTagRules(text: String): Pair<String, Boolean> = when {
        tagStartsWithColon(text) -> text.drop(1) to true
        alreadyHasColon(text) -> text.dropLast(1) to true
        else -> text to false
    }

    /**
     * The offered tags whose name contains the text and that are not shown yet, by name. Unless
     * an offered or shown tag is named exactly so, the text itself comes first with a null id (a new tag).
     */
    @Suppress("UNCHECKED_CAST")
    fun getMatchingTags(text: String, displayed: List<Pair<SPTag, Boolean>>?): List<Pair<String, String>> {
        val query = text.trim()
        if (query.isEmpty()) return emptyList()
        val shownIds = displayed?.mapNotNull { it.first.id }?.toSet() ?: emptySet()
        val matches = availableTags.filter {
            it.first !in shownIds && it.second.contains(query, ignoreCase = true)
        }
        val results = ArrayList<Pair<String?, String>>()
        if (availableTags.none { it.second.equals(query, ignoreCase = true) } &&
            displayed.orEmpty().none {
                it.first.getDisplayName(SPTag.DEFAULT_LANGUAGE)?.equals(query, ignoreCase = true) == true
            }
        ) {
            results.add(null to query)
        }
        results.addAll(matches)
        return results as List<Pair<String, String>>
    }

    fun prepareTagsForSend(displayed: List<Pair<SPTag, Boolean>>?): Map<String, Any?> {
        val tags = HashMap<String, Any?>()
        val newTags = ArrayList<Map<String, String>>()
        displayed?.forEach { (tag, _) ->
            val id = tag.id
            if (id != null) {
                tags[id] = null
            } else {
                tag.getDisplayName(SPTag.DEFAULT_LANGUAGE)?.let { newTags.add(it.getTagDisplayName()) }
            }
        }
        if (newTags.isNotEmpty()) tags[NULL_KEY] = newTags
        return tags
    }

    /** Same tags, whatever their order and highlight. */
    fun areInitialTagsTheSameAsDisplayed(
        displayed: List<Pair<SPTag, Boolean>>?,
        initial: List<Pair<SPTag, Boolean>>
    ): Boolean = (displayed?.map { it.first }?.toSet() ?: emptySet()) == initial.map { it.first }.toSet()
}
