/*
 * Supplies the rating-template rows for a documentation picker tied to one location, split into
 * two headed groups. beginWork builds a query for selection-template documents with no location
 * root or rooted at this location, keeps the ListenerToken and runs the query; each change reaches
 * changed, which defers applyChange through postWork. The rebuild keeps templates of subtype
 * "rating" that are dated, named and valid now, reduces each origin to its newest version, sorts
 * by name and splits them into standard and scoped lists for this location's organization and
 * site. Rows get a header on each group's first entry and go to the listener, with itemsDiffer as
 * the diff test.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters

import android.content.Context
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.K_2
import com.couchbase.lite.L_2
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Query
import com.couchbase.lite.f0_2 as QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.k0 as Result
import com.couchbase.lite.l0_2 as ResultSet
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.providers.AdapterBaseProvider
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider
import com.obmevia.sightplanmobile.R
import diff.ListDiffer
import org.joda.time.DateTime
import app.query2.TagQueries
import app.database2.DatabaseManager
import templates.SelectionTemplateGroups
import timber.log.Timber

class RatingSelectionProvider(listener: RecyclerViewAdapterBaseProvider.UpdateListener<RatingSelectionItem>, context: Context?,
                              private val database: DatabaseManager,
                              private val location: SPLocation
) : AdapterBaseProvider(listener, context, "RatingSelectionProvider"), QueryChangeListener {
    /**
     * Set only in beginWork, before token, so a non-null token means this query exists.
     */
    private lateinit var ratingQuery: Query
    private var token: ListenerToken? = null

    /**
     * The lambda casts both arguments to RatingSelectionItem, so every item handed to the differ
     * must be one; selection state is not part of the test.
     */
    init {
        // items differ when their text, top offset or header differ
        diffCommandsCalculator = ListDiffer(
            false,
            { changed: Any?, base: Any? ->
                itemsDiffer(changed as RatingSelectionItem, base as RatingSelectionItem)
            }
        )
    }

    override fun changed(change: QueryChange) {
        // Work is deferred through postWork rather than done in the callback.
        postWork { applyChange(change) }
    }

    fun applyChange(change: QueryChange) {
        val queryResults: ResultSet? = change.b
        // A null result set leaves the current rows untouched.
        if (queryResults != null) {
            buildRatingsList(queryResults.a())
        }
    }

    /**
     * Read only while rows are built; setting it alone does not rebuild the list.
     */
    private var selectedRatingId: String? = null

    fun setSelectedRatingId(id: String?) {
        selectedRatingId = id
    }

    override fun beginWork() {
        // selection templates without a location root or rooted at the passed location
        val ratingSelectionQuery = n.b(n0_2(n.d))
            .i(TagQueries.forDatabase(database.database))
            .i(
                kotlin.collections.QueryAndMapHelpers.propertyEquals(RATING_TEMPLATE_DOC_TYPE, L_2.i("type"))
                    .a(
                        L_2.i(
                            "locationRoot"
                        )
                            .f()
                            .h(
                                L_2.i("locationRoot")
                                    .d(K_2(location.docId()))
                            )
                    )
            )
        ratingQuery = ratingSelectionQuery
        // The token is kept for destroyAdapterProvider; the value from execute() below is
        // discarded, and rows come only from applyChange.
        token = ratingSelectionQuery.d(null, this)
        try {
            ratingQuery.execute()
        } catch (exception: CouchbaseLiteException) {
            Timber.e(exception, "Failed to run query to get ratings!")
        }
    }

    private fun buildRatingsList(queryResults: List<Result>) {
        val selectionTemplateGroups = getSelectionsTemplatesForQueryEnumerator(queryResults)
        val items: ArrayList<RatingSelectionItem> = ArrayList()
        // The !! holds because the helper always returns a group object. Standard rows come first,
        // then scoped rows, each group keeping its name order.
        for (x in selectionTemplateGroups!!.standardTemplates.indices) {
            val standardTemplate = selectionTemplateGroups.standardTemplates[x]
            val ratingItem = RatingSelectionItem(standardTemplate.docId(), standardTemplate.displayName(), null)
            if (standardTemplate.docId() == selectedRatingId) {
                ratingItem.isSelected = true
            }
            // Only the first row of a group gets the 60dp top offset and the header, so an empty
            // group adds no header. Example: two standard and one scoped template give rows S0
            // (header, offset), S1, C0 (header, offset).
            if (x == 0) {
                ratingItem.topOffset = Device.simpleDpToPx(workerContext, 60)
                ratingItem.headerDisplay = workerContext.getString(R.string.st_headertitle_selectingStandardOption)
            }
            items.add(ratingItem)
        }
        for (x in selectionTemplateGroups.scopedTemplates.indices) {
            val scopedTemplate = selectionTemplateGroups.scopedTemplates[x]
            val ratingItem = RatingSelectionItem(scopedTemplate.docId(), scopedTemplate.displayName(), null)
            if (scopedTemplate.docId() == selectedRatingId) {
                ratingItem.isSelected = true
            }
            if (x == 0) {
                ratingItem.topOffset = Device.simpleDpToPx(workerContext, 60)
                ratingItem.headerDisplay = workerContext.getString(R.string.st_headertitle_selectingScopedOption)
            }
            items.add(ratingItem)
        }
        notifyListenerOfGroupedItems(items)
    }

    @Synchronized
    private fun notifyListenerOfGroupedItems(items: ArrayList<RatingSelectionItem>) {
        notifyListenerOfNewItems(items as List<Any>)
    }

    override fun destroyAdapterProvider() {
        // Checking token keeps a destroy that comes before beginWork from reading the
        // uninitialised lateinit query.
        if (token != null) {
            ratingQuery.c(token!!)
        }
    }

    // METHOD FOR GETTING GLOBAL OR ORG TEMPLATES FROM QUERY
    private fun getSelectionsTemplatesForQueryEnumerator(queryResults: List<Result>): SelectionTemplateGroups? {
        // first we iterate through all the queries results adding the task templates
// to a map, grouped by the origin doc of the template. afterwards only the
// most recent version of each selection template is kept.
        val orderedTemplates = HashMap<String?, MutableList<SPSelectionTemplate>>()
        // One instant for the whole pass, so every template is judged against the same time.
        val now = DateTime.now()
        for (row in queryResults) {
            // getById must find a template for each row id; a null throws at the !! below instead
            // of skipping the row.
            val selectionTemplate = SPSelectionTemplate.Companion.getById(row.g("id"))
            if (selectionTemplate!!.document == null) {
                Timber.e("SelectionTemplate failed to parse")
                continue
            }
            // The query matches every selection-template document, so templates of any other
            // subtype are dropped here.
            if (!com.facebook.imageutils.UiHelpers.areEqual(selectionTemplate!!.subType, "rating")) {
                continue
            }
            // Undated and unnamed templates go because the comparators dereference these values
            // with !!.
            if (selectionTemplate!!.creationDate == null) {
                continue
            }
            if (selectionTemplate!!.displayName() == null) {
                continue
            }

            // we ignore templates that fall outside the valid usable window
            if (!selectionTemplate!!.dateFallsInValidRange(now)) {
                continue
            }
            // A null originId is a valid key, so all templates without an origin form one group
            // whose newest member alone is kept.
            var versionsOfTemplates = orderedTemplates[selectionTemplate!!.originId]
            if (versionsOfTemplates == null) {
                versionsOfTemplates = ArrayList()
                orderedTemplates[selectionTemplate!!.originId] = versionsOfTemplates
            }
            versionsOfTemplates.add(selectionTemplate)
        }
        val currentVersionTemplates: MutableList<SPSelectionTemplate> = ArrayList()
        for (originId in orderedTemplates.keys) {
            val versionList: MutableList<SPSelectionTemplate> = orderedTemplates[originId]!!
            versionList.sortWith(Comparator { first: SPSelectionTemplate, second: SPSelectionTemplate ->
                compareByCreationDate(
                    first,
                    second
                )
            })
            // Ascending by date, so the last element is the newest; the sort is stable, so on
            // equal dates the later result wins. Example: dates 5 and 9 keep the 9 one.
            currentVersionTemplates.add(versionList[versionList.size - 1])
        }

        // Sort templates in order
        currentVersionTemplates.sortWith(Comparator { first: SPSelectionTemplate, second: SPSelectionTemplate ->
            compareByDisplayName(
                first,
                second
            )
        })
        // Filtering runs after the name sort, so both lists stay in name order.
        val standardTemplates: MutableList<SPSelectionTemplate> = ArrayList()
        val scopedTemplates: MutableList<SPSelectionTemplate> = ArrayList()
        for (template in currentVersionTemplates) {
            if (template.isStandardTemplate()) {

                // we enforce organization on the standard template
                if (template.getScopeId() != null && template.getScopeId() != location.organizationId) {
                    continue
                }
                standardTemplates.add(template)
            } else {
                // A non-standard template is kept if its document is present, it is an
                // organization template and its scope id is this location's organization, or if
                // its location root has this location's siteId; anything else is left out of both
                // groups.
                if ((template.document != null && template.isOrganization()
                            && template.getScopeId() == location.organizationId)
                    || (template.locationRoot != null
                            && template.locationRoot!!.siteId == location.siteId)
                ) {
                    scopedTemplates.add(template)
                }
            }
        }
        return SelectionTemplateGroups(standardTemplates, scopedTemplates)
    }

    companion object {
        /** The rows' change test (also TaskEditMultiListener type 2). */
        @JvmStatic
        fun itemsDiffer(first: RatingSelectionItem, second: RatingSelectionItem): Boolean =
            !com.facebook.imageutils.UiHelpers.textEquals(
                first.mainTextDisplaySequence,
                second.mainTextDisplaySequence
            ) || first.topOffset != second.topOffset || !com.facebook.imageutils.UiHelpers.textEquals(
                first.headerDisplay,
                second.headerDisplay
            )

        /**
         * Matched against the type property in beginWork; it covers every selection template, and
         * the rating subtype is checked during the rebuild.
         */
        private val RATING_TEMPLATE_DOC_TYPE: String = "selection-template"

        private fun compareByCreationDate(
            first: SPSelectionTemplate,
            second: SPSelectionTemplate
        ): Int {
            // The !! holds because undated templates never reach the sorts.
            return first.creationDate!!.compareTo(second.creationDate!!)
        }

        private fun compareByDisplayName(
            first: SPSelectionTemplate,
            second: SPSelectionTemplate
        ): Int {
            // Case-sensitive String order, so "B" sorts before "a"; the !! holds because unnamed
            // templates are skipped earlier.
            return first.displayName()!!.compareTo(second.displayName()!!)
        }
    }
}
