/*
 * Wraps a form-template document, reading its origin id, type, field list and optional validity
 * bounds once during construction through parseDocument. Fields are held both in a sorted list and
 * in a map keyed by field id, so lookups and ordered walks see the same objects.
 * dateFallsInValidRange checks a date against the parsed bounds, locationRoot loads and caches the
 * location named in the document, and parseFormCompletion passes each matching entry of a
 * completion map to its field. Instances come only from getByDoc and getById, which return null
 * when no document was loaded.
 */
package com.obmevia.sightplanlib.model.task.form

import app.media2.AppDate
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.base.SPLocalizedItem
import com.obmevia.sightplanlib.model.location.SPLocation

import org.joda.time.DateTime

/**
 * The model wrapper for the SPFormTemplate model.
 */
class SPFormTemplate : SPLocalizedItem {
    /**
     * Sorted by FormField's own ordering once parsing has added every field.
     */
    val fields = ArrayList<FormField>()
    var originId: String? = null
    /**
     * Keyed by fieldId; if two fields share an id, the map keeps the later one while both stay in
     * fields.
     */
    private val fieldmap = HashMap<String, FormField>()
    private var validUntil: DateTime? = null
    private var validFrom: DateTime? = null
    private var cachedLocationRoot: SPLocation? = null

    private constructor(doc: z_2) : super(doc) {
        parseDocument(documentProperties)
    }

    private constructor(id: String) : super(id) {
        parseDocument(documentProperties)
    }

    fun dateFallsInValidRange(dateTime: DateTime): Boolean {
        // Both bounds are exclusive, and a bound that is not set leaves that side open. A date
        // equal to validFrom is false.
        return if (validUntil != null || validFrom != null) {
            val checkFrom = validFrom
            val checkUntil = validUntil
            (checkFrom == null || dateTime.isAfter(checkFrom)) &&
                    (checkUntil == null || dateTime.isBefore(checkUntil))
        } else {
            modelLogger.w("template=[%s] does not have a set of valid dates to check; assuming 'true'", docId())
            true
        }
    }

    /*
     * Gets a field object from the form object using the field ID (shortcut methods)
     */
    fun getField(fieldId: String): FormField? {
        return fieldmap[fieldId]
    }

    /*
     * Gets the form's cached SPLocation root object.
     */
    val locationRoot: SPLocation?
        get() {
            // The cache stays null when the key is absent or the lookup finds nothing, so each
            // later access tries the lookup again.
            if (cachedLocationRoot == null) {
                if (document?.k(BaseModel.LOCATION_ROOT_KEY) != null) {
                    cachedLocationRoot = SPLocation.getById(document?.k(BaseModel.LOCATION_ROOT_KEY))
                }
            }
            return cachedLocationRoot
        }

    override fun parseDocument(properties: Map<String, *>) {
        super.parseDocument(properties)
        originId = safeCastString(properties[ORIGIN_ID])
        type = safeCastString(properties[BaseModel.TYPE])
        val fields = properties[FIELDS]
        // Only an ArrayList with at least one item fills the fields; a missing or empty value
        // leaves the template with no fields.
        if (fields is ArrayList<*> && fields.size > 0) {
            for (item in fields) {
                // Each item must be a map, or the cast throws and parsing stops.
                val field = FormField(item as Map<String, Any>)
                this.fields.add(field)
                fieldmap[field.fieldId] = field
            }
            this.fields.sort()
        }
        // If validFrom fails to parse, validUntil is never attempted. A bound left null leaves
        // that side of dateFallsInValidRange open.
        try {
            val fromStr = safeCastString(properties[VALID_FROM])
            val untilStr = safeCastString(properties[VALID_UNTIL])
            if (fromStr != null) {
                validFrom = AppDate.parseZonedDateTime(fromStr)
            }
            if (untilStr != null) {
                validUntil = AppDate.parseZonedDateTime(untilStr)
            }
        } catch (dpe: Exception) {
            modelLogger.e("Failed to parse validFrom / validUntil dates.")
        }
    }

    @Throws(Exception::class)
    fun parseFormCompletion(formCompletion: Map<String, Any?>?) {
        // A template with no fields cannot take a completion, so it throws before reading the map.
        if (document == null || fields.size <= 0) {
            throw Exception("Can not parse a form completion on an empty form")
        }
        if (formCompletion == null) {
            throw Exception("Form completion is empty!")
        }
        // Completion keys that match no field are ignored, and fields missing from the completion
        // keep their current state.
        val matchingFields = ArrayList<FormField>()
        for (field in fields) {
            if (formCompletion.containsKey(field.fieldId)) {
                matchingFields.add(field)
            }
        }
        for (field in matchingFields) {
            // A null or non-map value under a field id throws here, after earlier fields were
            // already updated.
            val fieldData = formCompletion[field.fieldId] as Map<String, Any?>
            field.parseFormFieldCompletion(fieldData)
        }
    }

    companion object {
        private const val ORIGIN_ID = "originId"
        private const val VALID_FROM = "validFrom"
        private const val VALID_UNTIL = "validUntil"
        private const val FIELDS = "fields"

        fun getByDoc(doc: z_2): SPFormTemplate? {
            val tmpl = SPFormTemplate(doc)
            // The constructor always returns an object, so a failed load is reported as null here
            // instead.
            return if (tmpl.document == null) null else tmpl
        }

        fun getById(id: String): SPFormTemplate? {
            val tmpl = SPFormTemplate(id)
            return if (tmpl.document == null) null else tmpl
        }
    }
}
