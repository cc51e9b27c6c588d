/*
 * Maps one chargeback record between a stored properties map and typed fields. The private
 * constructors load a record by id or from a handle and call parseDocument at once, while getById
 * and getByDoc return null when no backing document resulted; the public no-argument constructor
 * starts an empty record. updateProperties writes the same keys parseDocument reads, so parsed
 * values survive a save, with stored currency, cent amount and note never null and the model type
 * always set to chargeback.
 */
package com.obmevia.sightplanlib.model.task.selection

import app.media2.AppDate
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.SavableModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

class SPChargeback : SavableModel {

    var docParentId: String? = null
    /**
     * Read from and written to the docId key, not a key named after this field.
     */
    var parentDocumentId: String? = null
    var docType: String? = null
    var subType: String? = null
    var locationRoot: String? = null
    var chargedBy: String? = null
    var chargedAt: AppDate? = null

    /**
     * No code in this class sets these three except parseDocument, so a record made with the
     * no-argument constructor saves the fallback values.
     */
    private var chargeCurrency: String? = null
    private var chargeCents: Int? = null
    private var note: String? = null

    companion object {
        private const val SUBTYPE_KEY = "subType"
        private const val DOC_ID_KEY = "docId"
        private const val DOC_TYPE_KEY = "docType"
        private const val DOC_PARENT_ID_KEY = "docParentId"
        private const val LOCATION_ROOT_KEY = "locationRoot"
        private const val CHARGED_BY_KEY = "chargedBy"
        private const val CHARGED_AT_KEY = "chargedAt"
        private const val CHARGE_CURRENCY_KEY = "chargeCurrency"
        private const val CHARGE_CENTS_KEY = "chargeCents"
        private const val NOTE_KEY = "note"

        const val RESIDENT_FLAG_SUBTYPE = "resident-flag"

        fun getByDoc(doc: z_2): SPChargeback? =
            SPChargeback(doc).run { if (document == null) null else this }

        fun getById(id: String): SPChargeback? =
            SPChargeback(id).run { if (document == null) null else this }

        const val SP_CHARGEBACK_TYPE = "chargeback"
    }

    constructor() : super()

    private constructor(id: String) : super(id) { parseDocument(documentProperties) }

    private constructor(doc: z_2) : super(doc) { parseDocument(documentProperties) }


    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)

        subType = properties[SUBTYPE_KEY].safeCastString()
        docType = properties[DOC_TYPE_KEY].safeCastString()
        parentDocumentId = properties[DOC_ID_KEY].safeCastString()
        docParentId = properties[DOC_PARENT_ID_KEY].safeCastString()
        locationRoot = properties[LOCATION_ROOT_KEY].safeCastString()
        chargedAt = properties[CHARGED_AT_KEY].safeCastString().run(AppDate::parseDate)
        chargedBy = properties[CHARGED_BY_KEY].safeCastString()
        chargeCurrency = properties[CHARGE_CURRENCY_KEY].safeCastString()
        chargeCents = properties[CHARGE_CENTS_KEY].safeCastInteger()
        note = properties[NOTE_KEY].safeCastString()
    }

    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)

        properties[SUBTYPE_KEY] = subType
        properties[DOC_ID_KEY] = parentDocumentId
        properties[DOC_TYPE_KEY] = docType
        properties[DOC_PARENT_ID_KEY] = docParentId
        properties[LOCATION_ROOT_KEY] = locationRoot
        // With chargedAt null this method writes nothing for that key, so any value the map
        // already holds for it is left in place.
        this.chargedAt?.let {
            properties[CHARGED_AT_KEY] = it.formatIso()
        }
        // currency, amount and note fall back to fixed defaults when not set
        properties[CHARGE_CURRENCY_KEY] = chargeCurrency ?: "USD"
        properties[CHARGE_CENTS_KEY] = chargeCents ?: 0
        properties[NOTE_KEY] = note ?: ""
        // Written on every save whatever docType holds; docType goes under its own separate key.
        properties[BaseModel.TYPE] = SP_CHARGEBACK_TYPE
    }
}
