/*
 * Turns tag query rows into a sorted list of string pairs. It keeps only rows that are visible,
 * enabled, not unfilterable and in scope for the given location.
 */
package app.query2

import com.couchbase.lite.l0_2
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.tags.SPTag

abstract class TagOptions {
  companion object {
    @JvmStatic
    fun buildTagOptions(
        results: l0_2,
        location: SPLocation?,
        pairIdAsKey: Boolean,
    ): List<Pair<String, String>> {
      val pairs = mutableListOf<Pair<String, String>>()
      // A row is skipped if it has no id or if its English display name is missing or not a
      // String. A missing scope or scopeId becomes an empty string.
      for (result in results) {
        val displayName =
            result.e("displayNames")?.m()?.get("en") as? String
                ?: continue
        val id = result.g("id") ?: continue
        val scope = result.g("scope") ?: ""
        val scopeId = result.g("scopeId") ?: ""
        val visible = result.d("visible")
        val enabled = result.d("enabled")
        val unfilterable = result.d("unfilterable")

        if (!visible || !enabled || unfilterable) continue

        // GLOBAL tags always pass. ORGANIZATION and LOCATION tags pass only when scopeId equals
        // the location's organizationId or docId. With a null location the compared value is null
        // and never equals the string, so only GLOBAL tags remain.
        if (scope == SPTag.Scope.GLOBAL.name) {
          // add it
        } else if (scope == SPTag.Scope.ORGANIZATION.name &&
            scopeId == location?.organizationId) {
          // add it
        } else if (scope == SPTag.Scope.LOCATION.name && scopeId == location?.docId()) {
          // add it
        } else {
          continue
        }

        // pairIdAsKey true gives (id, name) and false gives (name, id). The same flag is passed to
        // PairValueComparator for sorting.
        val pair = if (pairIdAsKey) (result.g("id") ?: continue) to displayName
        else displayName to (result.g("id") ?: continue)

        pairs.add(pair)
      }

      @Suppress("UNCHECKED_CAST")
      val comparator = PairValueComparator(pairIdAsKey) as Comparator<Pair<String, String>>
      return pairs.sortedWith(comparator)
    }
  }
}
