/*
 * Carries a user's id and rev as nullable strings inside UpdatedMelriDexResponse.
 */
package com.obmevia.sightplanmobile.sites.data

data class UserBlock(
    val id: String?,
    val rev: String?,
)
