/*
 * Carries an optional place, tag id and table id for a replacement update.
 */
package com.obmevia.sightplanlib.model.asset

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter=true)
data class ReplacedUpdates(
    val place: String?,
    val tagId: String?,
    val tableId: String?
)
