/*
 * Parses a selection template into its name, subtype, flags, a choice list ordered by index and an
 * optional validity window, and answers lookups on that state. Construction by id or handle runs
 * parseDocument at once, and getById or getByDoc return null when no backing document exists.
 * dateFallsInValidRange and getChoice depend on the values parseDocument sets, while locationRoot,
 * getScopeId and isOrganization work from document instead.
 */
package com.obmevia.sightplanlib.model.task.selection

import app.media2.AppDate
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.BooleanAttributes
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.base.SPLocalizedItem
import com.obmevia.sightplanlib.model.location.SPLocation
import org.joda.time.DateTime

class SPSelectionTemplate : SPLocalizedItem {
    var name: String? = null
        private set
    var subType: String? = null

    var scoringEnabled: Boolean? = null

    companion object {
        private const val VALID_FROM = "validFrom"
        private const val VALID_UNTIL = "validUntil"
        private const val CHOICES = "choices"
        private const val ORIGIN_ID = "originId"
        private const val NAME = "name"
        private const val STANDARD = "standard"
        private const val SCOPE = "scope"
        private const val SCOPE_ID = "scopeId"
        private const val SUBTYPE = "subType"
        private const val SCORING_ENABLED_KEY = "scoringEnabled"

        const val SELECTION_TEMPLATE_DOC_TYPE = "selection-template"
        fun getById(id: String?): SPSelectionTemplate? {
           return SPSelectionTemplate(id).run { if (document == null) null else this }
        }
        fun getByDoc(doc : z_2?): SPSelectionTemplate? {
            return SPSelectionTemplate(doc).run { if (document == null) null else this }

        }
    }

    private var validFrom: DateTime? = null
    private var validUntil: DateTime? = null
    var originId: String? = null
    private var standard: Boolean? = null

    /**
     * Looked up lazily through SPLocation.getById on first read and kept once found; a null result
     * leaves the field null, so the next read tries the lookup again.
     */
    var locationRoot: SPLocation? = null
        get() {
            if (field == null && document?.k(LOCATION_ROOT_KEY) != null) {
                field = SPLocation.getById(document?.k(LOCATION_ROOT_KEY))
            }
            return field
        }
        private set

    var choices: ArrayList<SelectionChoice>? = null

    private constructor(id: String?): super(id) { parseDocument(documentProperties) }
    private constructor(doc: z_2?): super(doc) { parseDocument(documentProperties) }

    /**
     * Both bounds are exclusive, and a bound that is not set leaves that side open. A date
     * exactly equal to validFrom or validUntil gives false. With no bounds set, the method logs a
     * warning and returns true.
     */
    fun dateFallsInValidRange(dateTime: DateTime) : Boolean {
        if (validUntil == null && validFrom == null) {
            modelLogger.w("template=[%s] does not have a set of valid dates to check; assuming 'true'", docId())
            return true
        }

        val afterValidFrom = validFrom?.let { dateTime.isAfter(it) } ?: true
        val beforeValidUntil = validUntil?.let { dateTime.isBefore(it) } ?: true

        return afterValidFrom && beforeValidUntil
    }

    /**
     * Linear search by choiceId over the sorted list; returns null when choices was never parsed
     * or no entry matches.
     */
    fun getChoice(choiceId: String?): SelectionChoice? {
        return choices?.let {
            choices?.firstOrNull { it.choiceId == choiceId }
        } ?: null
    }

    fun getScopeId(): String? {
        return document?.k(SCOPE_ID)
    }

    fun isOrganization(): Boolean {
        // Exact, case-sensitive comparison, so a missing scope gives false.
        return document?.k(SCOPE) == "organization"
    }

    /**
     * A null standard flag counts as false.
     */
    fun isStandardTemplate() : Boolean = standard == true

    /**
     * This method will parse the provided document and populate its attributes.
     *
     * @param properties to parse
     */
    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)

        originId = properties.get(ORIGIN_ID).safeCastString()
        name = properties.get(NAME).safeCastString()
        type = properties.get(BaseModel.TYPE).safeCastString()
        subType = properties.get(SUBTYPE).safeCastString()
        standard = BooleanAttributes.getBooleanAttribute(properties, STANDARD)
        scoringEnabled = BooleanAttributes.getBooleanAttribute(properties, SCORING_ENABLED_KEY)

        // With no choices value the field keeps its prior content; a value that is not a list
        // gives an empty list, and each null entry becomes a SelectionChoice built from an empty
        // map.
        if (properties.get(CHOICES) != null) {
            val choiceList = properties.get(CHOICES)?.run {
                (this as? List<Map<String, Any?>?>)?.map { choiceMapItem ->
                    val choiceMap = choiceMapItem?.toMutableMap() ?: emptyMap()
                    SelectionChoice(choiceMap) }
            } ?: emptyList<SelectionChoice>()

            choices = ArrayList(choiceList) // copy into a writable array list
            // sortBy is stable, so choices with indexes 2, 0, 0 end up as 0, 0, 2 with the two
            // zeros in their stored order.
            choices!!.sortBy { it.index }
        }

        // Dates come from document rather than the properties argument. Each date is assigned as
        // soon as it parses, so if validFrom parses and validUntil fails, validFrom is kept,
        // validUntil stays as before, and only an error is logged.
        try {
            val validFrom = document?.k(VALID_FROM).safeCastString()
            val validUntil = document?.k(VALID_UNTIL).safeCastString()

            if (validFrom != null) {
                this.validFrom = AppDate.parseZonedDateTime(validFrom)
            }

            if (validUntil != null) {
                this.validUntil = AppDate.parseZonedDateTime(validUntil)
            }
        } catch (e: Exception) {
            modelLogger.e("Failed to parse validFrom / validUntil dates.")
        }

    }
}
