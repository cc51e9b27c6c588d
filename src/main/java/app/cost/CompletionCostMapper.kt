/*
 * Converts completion cost entries into plain maps ready to be written together, keeping insertion
 * order through a LinkedHashMap.
 */
package app.cost

import app.di2.AppSession
import app.media2.AppDate
import com.obmevia.sightplanlib.db.local_store.cost.CompletionCostEntry

object CompletionCostMapper {

    // Builds one document map per cost entry, keyed by the entry's journal id.
    fun buildCostEntryMap(costEntries: List<CompletionCostEntry>): LinkedHashMap<String, Map<String, Any?>> {
        val costsMap = linkedMapOf<String, Map<String, Any?>>()

        // This is read once before the loop, so even an empty list throws if no user is signed in.
        val userDocId = AppSession.getInstance().user!!.docId()

        for (costEntry in costEntries) {
            // A repeated journalId replaces the earlier map but keeps its first position, and
            // activityDate is taken fresh for each entry at build time.
            costsMap[costEntry.journalId] = mapOf(
                "journalId" to costEntry.journalId,
                "activityDate" to AppDate().formatIso(),
                "costId" to costEntry.costId,
                "qty" to costEntry.qty,
                "currency" to costEntry.currency,
                "unitCents" to costEntry.unitCents,
                "entryCents" to costEntry.entryCents,
                "recordedBy" to userDocId,
                "note" to costEntry.note,
            )
        }

        return costsMap
    }

}
