/*
 * Supplies the form-template rows for a documentation picker tied to one location. beginWork
 * builds a query for form-template documents of that location, keeps the returned ListenerToken
 * and runs the query; query changes then reach changed, the QueryChangeListener callback, which
 * defers applyChange through postWork. applyChange turns the results into FormSelectionItem rows,
 * keeping only the newest in-window version of each template origin, sorted by display name, and
 * passes them to the update listener. selectedFormId is read only while rows are built, so
 * setSelectedFormId must come before a rebuild to affect it; destroyAdapterProvider hands the
 * token back to the query.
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
import com.obmevia.sightplanlib.model.task.form.SPFormTemplate
import com.obmevia.sightplanlib.util.providers.AdapterBaseProvider
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider
import org.joda.time.DateTime
import app.query2.TagQueries
import app.database2.DatabaseManager
import timber.log.Timber

class FormSelectionProvider(
    listener: RecyclerViewAdapterBaseProvider.UpdateListener<FormSelectionItem>,
    context: Context,
    private val database: DatabaseManager,
    private val location: SPLocation
) : AdapterBaseProvider(listener, context, "FormSelectionProvider"), QueryChangeListener {

    companion object {
        private val FORM_TEMPLATE_DOC_TYPE: String = "form-template"

        /**
         * Plain String.compareTo, so ordering is case-sensitive: "Zeta" sorts before "alpha"
         * because uppercase letters have lower code points. The !! holds because rows without a
         * display name are dropped before any sort.
         */
        private fun compareByDisplayName(first: SPFormTemplate, second: SPFormTemplate): Int {
            return first.displayName()!!.compareTo(second.displayName()!!)
        }

        /**
         * Ascending by creation date, so after sorting the newest version sits last; the !! holds
         * because undated rows are skipped earlier.
         */
        private fun compareByCreationDate(first: SPFormTemplate, second: SPFormTemplate): Int {
            return first.creationDate!!.compareTo(second.creationDate!!)
        }
    }

    /**
     * Initialised only in beginWork, just before token is set, so a non-null token implies this
     * query exists.
     */
    private lateinit var formLiveQuery: Query
    private var token: ListenerToken? = null

    /**
     * Compared with each template's docId when rows are built; an id that matches no template
     * leaves every row unselected.
     */
    private var selectedFormId: String? = null

    override fun beginWork() {
        // form template documents whose location root is the passed location
        val formQuery = n.b(n0_2(n.d))
            .i(TagQueries.forDatabase(database.database))
            .i(
                kotlin.collections.QueryAndMapHelpers.propertyEquals(FORM_TEMPLATE_DOC_TYPE, L_2.i("type"))
                    .a(
                        L_2.i("locationRoot")
                            .d(K_2(location.docId()))
                    )
            )
        formLiveQuery = formQuery
        // The token is kept so destroyAdapterProvider can pass it back. The value from execute()
        // below is not used; rows are built only in applyChange.
        token = formQuery.d(null, this)
        try {
            formLiveQuery.execute()
        } catch (exception: CouchbaseLiteException) {
            Timber.e(exception, "Failed to run form template query!")
        }
    }

    override fun destroyAdapterProvider() {
        // Guarding on token keeps a destroy that comes before beginWork from touching the
        // uninitialised lateinit query.
        if (token != null) {
            formLiveQuery.c(token!!)
        }
    }

    override fun changed(change: QueryChange) {
        // The change is handed to postWork instead of being processed inside the callback.
        postWork { applyChange(change) }
    }

    fun applyChange(change: QueryChange) {
        val queryResults: ResultSet? = change.b
        // A null result set leaves the current rows as they are.
        if (queryResults != null) {
            buildFormsList(queryResults.a())
        }
    }

    fun setSelectedFormId(selectedFormId: String?) {
        this.selectedFormId = selectedFormId
    }

    private fun buildFormsList(queryResults: List<Result>) {
        val formTemplates: List<SPFormTemplate> = getFormTemplatesForQueryEnumerator(queryResults)
        val items: MutableList<FormSelectionItem> = ArrayList()
        for (formTemplate in formTemplates) {
            val formItem = FormSelectionItem(formTemplate.docId(), formTemplate.displayName(), null)
            if (formTemplate.docId() == selectedFormId) {
                formItem.isSelected = true
            }
            items.add(formItem)
        }
        notifyListenerOfNewItems(items as List<Any>)
    }

    // HELPER METHOD USED TO TRANSLATE QUERY RESULTS REPRESENTING VALID TASK TEMPLATES TO FORM
// TEMPLATE OBJECTS
    private fun getFormTemplatesForQueryEnumerator(queryResults: List<Result>): MutableList<SPFormTemplate> {
// first we iterate through all the queries results adding the task templates
// to a map, grouped by the origin doc of the template. afterwards only the
// most recent version of each form template is kept.
        val orderedTemplates: HashMap<String?, MutableList<SPFormTemplate>> = HashMap()
        // One timestamp for the whole pass, so every template is checked against the same instant.
        val now = DateTime.now()
        for (row in queryResults) {
            // getById must find a template for every row id; a null here throws at the !! instead
            // of skipping the row.
            val formTemplate: SPFormTemplate = SPFormTemplate.Companion.getById(row.g("id"))!!
            if (formTemplate.document == null) {
                Timber.e("FormTemplate failed to parse")
                continue
            }
            // Undated and unnamed templates are dropped because both comparators dereference these
            // values with !!.
            if (formTemplate.creationDate == null) {
                continue
            }
            if (formTemplate.displayName() == null) {
                continue
            }

            // we ignore templates that fall outside the valid usable window
            if (!formTemplate.dateFallsInValidRange(now)) {
                continue
            }
            // originId is a nullable key, so all templates without an origin share one group and
            // only the newest of them survives.
            val versionsOfTemplates: MutableList<SPFormTemplate>? = orderedTemplates[formTemplate.originId]
            if (versionsOfTemplates == null) {
                val newVersionsList: MutableList<SPFormTemplate> = ArrayList()
                orderedTemplates[formTemplate.originId] = newVersionsList
            }
            orderedTemplates[formTemplate.originId]!!.add(formTemplate)
        }
        val currentVersionTemplates: MutableList<SPFormTemplate> = ArrayList()
        for (originId in orderedTemplates.keys) {
            val versionList: MutableList<SPFormTemplate> =
                orderedTemplates[originId]!!
            versionList.sortWith(Comparator { first: SPFormTemplate, second: SPFormTemplate ->
                compareByCreationDate(
                    first,
                    second
                )
            })
            // Example: versions created at 10 and 30 sort to [10, 30] and the 30 one is kept; the
            // sort is stable, so on equal dates the row that came later in the results wins. No
            // list is ever empty, since one is only created for a template being added.
            currentVersionTemplates.add(versionList[versionList.size - 1])
        }

        // Sort templates in order
        currentVersionTemplates.sortWith(Comparator { first: SPFormTemplate, second: SPFormTemplate ->
            compareByDisplayName(
                first,
                second
            )
        })
        return currentVersionTemplates
    }
}
