/*
 * Holds a new cost's description, displayed cost text and amount in cents.
 */
package com.obmevia.sightplanlib.model.costs

data class NewCostReturnData(
    val description: CharSequence,
    val cost: CharSequence,
    val costCents: Int,
)
