/*
 * Turns a raw map of cost entries keyed by cost id into a list of enabled ScopedCostEntry objects
 * by serializing each entry to JSON text and parsing it with Moshi; lookups then search that list.
 */
package com.obmevia.sightplanlib.model.costs

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException

class CostSheetEntryFactory(private val costEntries: Any?) {

    val costEntryList: MutableList<ScopedCostEntry>

    init {
        costEntryList = mutableListOf()
        val adapter = Moshi.Builder().build().adapter<ScopedCostEntry>(ScopedCostEntry::class.java)

        // cost entries are keyed by their cost id
        val costEntriesForIds = costEntries as? Map<String, Any?>
        // A non-map input, including null, leaves the list empty.
        costEntriesForIds?.keys?.forEach { costIdKey ->
            val entryData = costEntriesForIds[costIdKey] as Map<String, Any?>
            // The Moshi adapter reads JSON text, so each entry map is first serialized through
            // org.json.
            val mapData = JSONObject(entryData).toString()

            // Entries that fail to parse are logged and skipped, so one bad entry does not drop
            // the rest.
            try {
                val entry = adapter.fromJson(mapData)
                // only add it if the cost is enabled
                if (entry?.enabled == true) costEntryList.add(entry)
            } catch (e: IOException) {
                Timber.e("Failed to deserialize cost entry! Continuing on to next one")
            } catch (e: JsonDataException) {
                Timber.e("Failed to deserialize cost entry! Continuing on to next one")
            }
        }
    }

    fun costEntryForId(id: String): ScopedCostEntry? {
        // Linear search that returns the first match, or null when no enabled entry has that id.
        return costEntryList.firstOrNull { entry ->
            entry.costId == id
        }
    }
}
