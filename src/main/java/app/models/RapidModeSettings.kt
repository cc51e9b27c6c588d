/*
 * Adds an optional mobileDefaultToRapidMode flag to TaskModel, read from a dictionary, document or
 * map just as the inherited fields are. The flag is read only when the inherited isTaskProject is
 * true; otherwise it stays null whatever the source holds.
 */
package app.models

import com.couchbase.lite.x as Dictionary
import com.couchbase.lite.z_2 as Document
import com.obmevia.sightplanlib.model.location.SPLocation
import java.util.HashMap

class RapidModeSettings : TaskModel {

    val mobileDefaultToRapidMode: Boolean?

    internal constructor(dictionary: Dictionary, location: SPLocation?, docId: String?, docType: String?) : super(
        dictionary,
        location,
        docId,
        docType
    ) {
        // isTaskProject is already set at this point, because the super constructor finishes
        // before this body runs.
        mobileDefaultToRapidMode = if (isTaskProject) {
            dictionary.getBoolean("mobileDefaultToRapidMode")
        } else null
    }

    internal constructor(document: Document) : super(document) {
        mobileDefaultToRapidMode = if (isTaskProject) {
            document.getBoolean("mobileDefaultToRapidMode")
        } else null
    }

    constructor(map: HashMap<*, *>, location: SPLocation?, docId: String?, docType: String?) : super(
        map,
        location,
        docId,
        docType
    ) {
        mobileDefaultToRapidMode = if (isTaskProject) {
            val maybeIgnoreRequirements = map["mobileDefaultToRapidMode"]
            // as? gives null for a missing key or a non-Boolean value such as the string "true",
            // so a bad value never throws here.
            maybeIgnoreRequirements as? Boolean
        } else null
    }
}
