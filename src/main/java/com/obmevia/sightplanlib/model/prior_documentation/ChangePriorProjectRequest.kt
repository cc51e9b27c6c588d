/*
 * Wraps one identifier string; @Keep stops code shrinking from renaming or removing it.
 */
package com.obmevia.sightplanlib.model.prior_documentation

import androidx.annotation.Keep

@Keep
data class ChangePriorProjectRequest (
    val solsaNoId: String
)
