/*
 * Prior project summary; isValid() requires only a non-null id, whatever the other fields hold.
 */
package com.obmevia.sightplanlib.model.prior_documentation

import androidx.annotation.Keep

@Keep
data class PriorProject(
    val id: String?,
    val completedAt: String?,
    val place: String?,
    val residents: List<String>?,
    val name: String?
) {
    fun isValid(): Boolean {
        return id != null
    }
}
