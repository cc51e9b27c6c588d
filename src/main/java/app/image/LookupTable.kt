package app.image

import app.database2.DatabaseManager
import app.query2.TagQueries
import com.couchbase.lite.L_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice

/**
 * The asset condition templates (kind 4), as the asset filter's condition screens list them: the
 * selection templates in the local database (the newest version of each, task rating templates
 * left out), and their choices. An asset's condition is one of these choices' ids.
 */
class LookupTable(val kind: Int) {
    /** The templates, in the order [load] found them. */
    var entries: ArrayList<SPSelectionTemplate> = ArrayList()

    /** Each choice's id to its display name. */
    var entriesById: HashMap<String, String> = HashMap()

    /** Each template's docId to its display name. */
    var templateNames: HashMap<String, String> = HashMap()

    /** The number of choices over all templates. */
    val count: Int
        get() = entriesById.size

    /** Reads the templates again from the local database. */
    fun load() {
        val query = n.b(n0_2(n.d))
            .i(TagQueries.forDatabase(DatabaseManager.getInstance().cbDatabase))
            .i(kotlin.collections.QueryAndMapHelpers.propertyEquals(SPSelectionTemplate.SELECTION_TEMPLATE_DOC_TYPE, L_2.i("type")))
        // Versions of one template share an originId; the latest created one is kept.
        val newest = LinkedHashMap<String?, SPSelectionTemplate>()
        for (row in query.execute().allResults()) {
            val template = SPSelectionTemplate.getById(row.g("id")) ?: continue
            if (template.subType == "rating" || template.displayName() == null) continue
            val kept = newest[template.originId]
            val created = template.creationDate
            if (kept == null || (created != null && (kept.creationDate == null || created.after(kept.creationDate)))) {
                newest[template.originId] = template
            }
        }
        entries = ArrayList(newest.values)
        entriesById = HashMap()
        templateNames = HashMap()
        for (template in entries) {
            template.docId()?.let { templateNames[it] = template.displayName()!! }
            template.choices?.forEach { choice -> choice.choiceId?.let { entriesById[it] = choice.displayName() } }
        }
    }

    /** The template filter's name for [load]. */
    fun loadTemplates() = load()

    /** The choices of the template [templateId], or null when no loaded template has that id. */
    fun choicesForTemplate(templateId: String): ArrayList<SelectionChoice>? =
        entries.firstOrNull { it.docId() == templateId }?.let { it.choices ?: ArrayList() }

    /** The choice ids of the template [templateId] (what the filter's conditions hold). */
    fun choicesForValue(templateId: String): List<String>? =
        choicesForTemplate(templateId)?.mapNotNull { it.choiceId }
}
