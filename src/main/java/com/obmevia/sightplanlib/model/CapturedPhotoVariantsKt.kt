/*
 * Reads and writes the content URL, comment and thumbnail URL keys on an org.json JSONObject.
 * @file:JvmName fixes the Java class name for these extension functions as
 * CapturedPhotoVariantsKt.
 */
@file:JvmName("CapturedPhotoVariantsKt")

package com.obmevia.sightplanlib.model

import org.json.JSONObject

private const val JsonKey_ContentUrl = "contentUrl"
private const val JsonKey_Comment = "comment"
private const val JsonKey_Thumbnail = "thumbnailUrl"

/**
 * The has check makes an absent key return null instead of throwing from getString.
 */
fun JSONObject.contentUrl(): String? = if (has(JsonKey_ContentUrl)) getString(JsonKey_ContentUrl) else null
fun JSONObject.comment(): String? = if (has(JsonKey_Comment)) getString(JsonKey_Comment) else null
fun JSONObject.thumbnail(): String? = if (has(JsonKey_Thumbnail)) getString(JsonKey_Thumbnail) else null
/**
 * In org.json, putting null removes the key, so a null comment clears any existing one.
 */
fun JSONObject.putComment(comment: String?) {
    put(JsonKey_Comment, comment)
}
fun JSONObject.putContentUrl(content: String?): JSONObject = put(JsonKey_ContentUrl, content)
