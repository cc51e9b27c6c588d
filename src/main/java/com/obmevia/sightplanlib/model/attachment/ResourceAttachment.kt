/*
 * Immutable attachment record read and written by the generated Moshi adapter; every field is
 * required except desc, and @Keep stops shrinking tools from removing or renaming it.
 */
package com.obmevia.sightplanlib.model.attachment

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ResourceAttachment(val title: String,
                              val attachmentId: String,
                              val content_type: String,
                              val baseId: String,
                              val url: String,
                              val isLink: Boolean,
                              val desc: String?,)
