/*
 * Holds a decoded redirect reply; @Keep stops shrinkers renaming its mapped fields.
 */
package com.obmevia.sightplanmobile.application.linkHandling

import androidx.annotation.Keep

@Keep
data class RedirectLinkCallResponse(
    val status: Int,
    val target: String?,
    val payload: Any?
)
