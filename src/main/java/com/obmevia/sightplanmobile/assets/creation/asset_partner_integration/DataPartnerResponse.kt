/*
 * Moshi-parsed result of both MelteLixIntegrationService upload calls; every field is nullable, so
 * absent or null JSON keys give null rather than failing.
 */
package com.obmevia.sightplanmobile.assets.creation.asset_partner_integration

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class DataPartnerResponse(
    val appliance_uid: String?,
    val brand_id: String?,
    val make: String?,
    val model: String?,
    val serial_number: String?,
    val product_type_id: String?,
    val manufactured_year: Int?,
    val manufactured_month: Int?,
    val input_type: String?

)
