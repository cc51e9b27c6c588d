/*
 * Holds four optional string identifiers for one appliance, any of which may be null.
 */
package com.obmevia.sightplanlib.model.asset

data class MelteLixAppliance(
    val applianceUid: String?,
    val brandId: String?,
    val productTypeId: String?,
    val inputType: String?
)
