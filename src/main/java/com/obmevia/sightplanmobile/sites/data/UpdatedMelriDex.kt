/*
 * Pairs a deployment id and a UserBlock with Boolean flags keyed by string under blockMobileSync.
 */
package com.obmevia.sightplanmobile.sites.data

data class UpdatedMelriDex(
    val clientDeploymentId: String,
    val user: UserBlock,
    val blockMobileSync: Map<String, Boolean>
)
