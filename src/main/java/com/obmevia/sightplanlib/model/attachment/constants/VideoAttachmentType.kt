/*
 * Maps stored model strings to video attachment types and back through modelValue. Only the
 * original key is recognised.
 */
package com.obmevia.sightplanlib.model.attachment.constants

/**
 * Type of a video attachment.
 */
enum class VideoAttachmentType(val modelValue: String) : AttachmentSubType {
  ORIGINAL(VideoAttachmentTypeConstants.KEY_ORIGINAL);

  companion object {
    @JvmStatic
    fun fromValue(modelValue: String): VideoAttachmentType {
      // Matching is exact and case-sensitive, so "Original" throws.
      return when (modelValue) {
        VideoAttachmentTypeConstants.KEY_ORIGINAL -> ORIGINAL
        else -> throw IllegalArgumentException("modelValue did not produce a valid video attachment type")
      }
    }
  }
}
