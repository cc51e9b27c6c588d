/*
 * Reads a stored summary comparing a document with its prior documents into typed fields; no save
 * path appears here, so the class only parses. Construction by id or handle runs parseDocument at
 * once, and getById or getByDoc return null when no backing document exists. Each tComparisons
 * entry goes to PriorModelsFactory with its key, pComparison is built with a null key, and
 * getComparisonForId searches the parsed list.
 */
package com.obmevia.sightplanlib.model.task.selection

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.location.SPLocation

/**
 * This class holds the comparison results of a document against its prior documents.
 */
class SPPriorSummary : BaseModel {
    companion object {
        private const val PRIOR_DOC_COUNT = "priorDocsCount"
        private const val T_COMPARISONS = "tComparisons"
        const val P_COMPARISON = "pComparison"
        const val PRIOR_DOC_ID = "solsaNoId"
        const val DOC_ID = "docId"
        const val NAME = "name"
        const val ID = "id"
        const val RESIDENTS = "residents"
        const val LOCATION_ROOT = "locationRoot"

        fun getById(id: String?): SPPriorSummary? = SPPriorSummary(id).run { if (document == null) null else this }
        fun getByDoc(doc: z_2?): SPPriorSummary? = SPPriorSummary(doc).run { if (document == null) null else this }
        const val PRIOR_SUMMARY_TYPE = "prior-doc-summary" //This is a type of document.
    }

    private constructor(doc: z_2?) : super(doc) { parseDocument(documentProperties) }
    private constructor(id: String?) : super(id) { parseDocument(documentProperties) }

    /**
     * Kotlin runs property initializers before a secondary constructor body, so this factory
     * exists when the constructors call parseDocument.
     */
    private val priorModelFactory = PriorModelsFactory()

    var id: String? = null
    var currentProjectId: String? = null
    var tComparisons: List<ComparisonResult>? = null
    var pComparison: ComparisonResult? = null
    var solsaNoId: String? = null
    var name: String? = null
    /**
     * The empty default is replaced by null whenever parseDocument finds no residents value.
     */
    var residents: List<String>? = emptyList()
    /**
     * Not cached: every read asks ModelProvider again, and a non-null result that is not an
     * SPLocation throws on the cast.
     */
    val locationRoot: SPLocation?
        get() = locationId?.run { ModelProvider.modelForId(this) as SPLocation? }
    var locationId: String? = null
    var priorDocsCount: Int? = null

    fun getComparisonForId(id : String) : ComparisonResult? =
        tComparisons?.firstOrNull { it.idOfCurrent == id }



    override fun parseDocument (properties: Map<String, Any?>) {
        super.parseDocument(properties)
        id = properties[ID].safeCastString()
        // Entries whose value is null are dropped, so a map with three keys and one null value
        // yields two results; a stored value that is not a map throws ClassCastException from the
        // cast.
        tComparisons = (properties[T_COMPARISONS] as Map<String, Map<String, Any?>?>?)
            ?.mapNotNull { entry -> entry.value?.let { priorModelFactory.comparisonResultFromMap(entry.key, it) } }
        // pComparison stays null when the document holds no pComparison map.
        pComparison = (properties[P_COMPARISON] as Map<String, Any?>?)?.let { priorModelFactory.comparisonResultFromMap(null, it) }
        solsaNoId = properties[PRIOR_DOC_ID].safeCastString()
        name = properties[NAME].safeCastString()
        residents = properties[RESIDENTS] as List<String>?
        priorDocsCount = properties[PRIOR_DOC_COUNT].safeCastInteger()
        currentProjectId = properties[DOC_ID].safeCastString()
        locationId = properties[BaseModel.LOCATION_ROOT_KEY].safeCastString()
    }

}
