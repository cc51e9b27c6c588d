/*
 * Entry and exit dates kept as strings plus a state, all nullable.
 */
package com.obmevia.sightplanlib.model.classification

data class Validity(
    val entryDate: String?,
    val exitDate: String?,
    val state: String?
)
