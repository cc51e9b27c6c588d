/*
 * Holds per-location item counts by category, each defaulting to zero.
 */
package com.obmevia.sightplanmobile.sites.data

data class LocationStats(
    val id: String?,
    val openCount: Int = 0,
    val taskproject: Int = 0,
    val workorder: Int = 0,
    val residentissue: Int = 0,
    val emergency: Int = 0,
    val overdue: Int = 0
)
