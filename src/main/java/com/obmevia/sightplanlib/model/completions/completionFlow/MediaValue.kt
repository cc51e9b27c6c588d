/*
 * Models a media file as either audio or image, each with a path and content type. Images also
 * carry pixel dimensions, an image attachment type and an optional color scheme.
 */
package com.obmevia.sightplanlib.model.completions.completionFlow

import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import java.io.File
import java.io.FileNotFoundException

sealed class MediaValue(val mediaPath: String, val mediaContentType: String) {
    class Audio(
        audioPath: String,
        audioContentType: String,
        val type: AudioAttachmentType
    ) : MediaValue(audioPath, audioContentType)

    class Image(
        imagePath: String,
        imageContentType: String,
        val imageWidth: Int,
        val imageHeight: Int,
        val type: ImageAttachmentType,
        val colorScheme: String? = null
    ) : MediaValue(imagePath, imageContentType)

    /**
     * Reads the size in bytes from disk on every call. A path with no existing file throws
     * FileNotFoundException instead of returning 0.
     */
    fun fileSize(): Long {
        val file = File(mediaPath)
        if (file.exists()) {
            return file.length()
        } else {
            throw FileNotFoundException("MediaPath $mediaPath has no file")
        }
    }
}
