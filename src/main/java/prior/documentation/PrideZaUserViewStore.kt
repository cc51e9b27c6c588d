/*
 * Reads and writes per-project view data as a local document whose key is the prior-doc-view
 * prefix plus the project id.
 */
package prior.documentation

import app.attachments.LocalDatabaseAdapter
import com.obmevia.sightplanlib.model.prior_documentation.PrideZaUserViewData
import org.joda.time.DateTime
import timber.log.Timber

class PrideZaUserViewStore(val docStore: LocalDatabaseAdapter) {

    fun getUserViewData(currentProjectId: String?): PrideZaUserViewData? {
        // A null id and a missing document both return null, so callers cannot tell the two apart.
        if (currentProjectId == null) {
            return null
        }
        val localDoc = docStore.getDocument("prior-doc-view:$currentProjectId")
        if (localDoc == null) {
            Timber.v("No user view local doc found for project: $currentProjectId")
            return null
        } else {
            return PrideZaUserViewData.toModel(localDoc)
        }
    }

    fun saveUserViewData(currentProjectId: String, newUserViewData: PrideZaUserViewData) {
        // Each save sets a new expiration thirty days after the moment of saving.
        val expirationDate = DateTime.now().plusDays(30).toDate()
        docStore.saveDoc("prior-doc-view:$currentProjectId", newUserViewData, expirationDate)
    }
}
