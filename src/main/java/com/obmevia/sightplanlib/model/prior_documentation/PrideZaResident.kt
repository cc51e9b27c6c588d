/*
 * Resident record whose fields may all be null; hasProfileImage() reports a missing flag as false.
 */
package com.obmevia.sightplanlib.model.prior_documentation

import androidx.annotation.Keep

@Keep
data class PrideZaResident(
    val id: String?,
    val name: String?,
    val profileUrl: String?,
    private val hasProfileImage: Boolean?
) {
    fun hasProfileImage(): Boolean {
        return hasProfileImage ?: false
    }
}
