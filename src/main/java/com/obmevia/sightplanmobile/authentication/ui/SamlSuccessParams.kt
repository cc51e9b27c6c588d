/*
 * Holds a sync endpoint URL plus its string key-value parameters.
 */
package com.obmevia.sightplanmobile.authentication.ui

data class SamlSuccessParams(
    val syncUrl: String,
    val syncParams: Map<String, String>
)
