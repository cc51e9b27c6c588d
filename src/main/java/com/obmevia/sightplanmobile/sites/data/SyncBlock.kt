/*
 * Holds a sync user and password pair, either of which may be null.
 */
package com.obmevia.sightplanmobile.sites.data

data class SyncBlock(
    val syncUser: String?,
    val syncPassword: String?
)
