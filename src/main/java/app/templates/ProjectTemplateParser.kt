/*
 * Reads and rewrites per-location template id lists stored under a document's projectTemplates
 * key. The getter returns the list for one location id, or an empty list when the document, id or
 * entry is missing. The saver returns a new projectTemplates map with that location's list
 * replaced, leaving the write to the caller.
 */
package app.templates

import com.couchbase.lite.z_2

class ProjectTemplateParser {
    companion object {
        @JvmStatic
        fun getProjectTemplates(doc: z_2?, locationId: String?): List<*> {
            if (doc != null && locationId != null) {
                val projectTemplates = doc.h("projectTemplates")?.m()
                return projectTemplates?.get(locationId) as List<*>? ?: listOf<Any>()
            } else {
                return listOf<Any>()
            }
        }

        @JvmStatic
        fun saveProjectTemplates(doc: z_2?, locationId: String, currentTemplateIdsForLocation: List<*>): Map<String, Map<String, Any?>?> {
            if (doc == null) return mapOf()
            val projectTemplates: HashMap<String, Any?>? = doc.h("projectTemplates")?.m() ?: HashMap()
            projectTemplates?.put(locationId, currentTemplateIdsForLocation)
            return mapOf("projectTemplates" to projectTemplates?.toMap())
        }
    }
}
