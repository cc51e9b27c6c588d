/*
 * Builds a place's details from a document map, reading each field under a fixed key. Missing or
 * mistyped values are handled by the safe-cast helpers and BooleanAttributes instead of failing
 * the whole read.
 */
package com.obmevia.sightplanlib.model.location

import android.telephony.PhoneNumberUtils
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.BooleanAttributes
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString

class SPPlaceDetail : BaseModel {

    var address: String? = null
    var addressParts: Address? = null
    var dst: Boolean? = null
    var level: Boolean? = null
    var locationId: String? = null
    var managementCompany: String? = null
    var name: String? = null
    var phone: String? = null
    var propertyManager: String? = null
    var shortName: String? = null
    var timezoneOffset: String? = null
    var unitCount: Int? = null

    /**
     * Leaves every field null, the same result as passing a null map.
     */
    constructor() : super()

    /**
     * A null map leaves all fields null, and any key absent from the map leaves its own field
     * null.
     */
    constructor(doc: Map<String?, Any?>?) : super() {
        doc?.let {
            address = safeCastString(it[ADDRESS])
            // Nested address parts are wrapped in Address only when that entry is present.
            addressParts = (it[ADDRESS_PARTS] as Map<*, *>?)?.let { parts -> Address(parts) }
            // Booleans are read through BooleanAttributes with the whole map rather than by a
            // plain cast.
            dst = BooleanAttributes.getBooleanAttribute(doc, DST)
            level = BooleanAttributes.getBooleanAttribute(doc, LEVEL)
            locationId = safeCastString(it[LOCATION_ID])
            managementCompany = safeCastString(it[MANAGEMENT_COMPANY])
            name = safeCastString(it[NAME])
            propertyManager = safeCastString(it[PROPERTY_MANAGER])
            // Separators are stripped only when a phone value exists; for example, "(555)
            // 123-4567" becomes "5551234567".
            phone = it[PHONE]?.let { p -> PhoneNumberUtils.stripSeparators(safeCastString(p)) }
            shortName = safeCastString(it[SHORT_NAME])
            timezoneOffset = safeCastString(it[TIMEZONE_OFFSET])
            unitCount = safeCastInteger(it[UNIT_COUNT])
        }
    }

    /**
     * Keys in the document map, one per field read by the constructor.
     */
    companion object {
        private const val ADDRESS = "address"
        private const val ADDRESS_PARTS = "addressParts"
        private const val DST = "dst"
        private const val LEVEL = "level"
        private const val LOCATION_ID = "locationId"
        private const val MANAGEMENT_COMPANY = "managementCompany"
        private const val NAME = "name"
        private const val PHONE = "phone"
        private const val PROPERTY_MANAGER = "propertyManager"
        private const val SHORT_NAME = "shortName"
        private const val TIMEZONE_OFFSET = "timezoneOffset"
        private const val UNIT_COUNT = "unitCount"
    }
}
