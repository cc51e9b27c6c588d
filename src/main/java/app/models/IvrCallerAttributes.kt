/*
 * Adds an optional ivrCallerId string to the TaskModel fields, read from whichever of three
 * sources builds the model: a dictionary, a document or a plain map.
 */
package app.models

import com.couchbase.lite.x as Dictionary
import com.couchbase.lite.z_2 as Document
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.location.SPLocation
import java.util.HashMap

class IvrCallerAttributes : TaskModel {

    val ivrCallerId: String?

    internal constructor(dictionary: Dictionary, location: SPLocation?, docId: String?, docType: String?) : super(
        dictionary,
        location,
        docId,
        docType
    ) {
        ivrCallerId = safeCastString(dictionary.getString("ivrCallerId"))
    }

    internal constructor(document: Document) : super(document) {
        ivrCallerId = document.getString("ivrCallerId")
    }

    constructor(map: HashMap<*, *>, location: SPLocation?, docId: String?, docType: String?) : super(
        map,
        location,
        docId,
        docType
    ) {
        // A missing key or a value that is not a String becomes null before safeCastString sees
        // it, so a numeric ivrCallerId is dropped, not converted.
        val maybeIvrCallerId = map["ivrCallerId"]
        val ivrCallerId = if (maybeIvrCallerId is String) maybeIvrCallerId else null
        this.ivrCallerId = safeCastString(ivrCallerId)
    }
}
