/*
 * Carries the file paths of one captured photo in several sizes, plus its raw file and image
 * source, and is Parcelable so it can pass between Android components. The nested Listener
 * receives capture progress callbacks.
 */
package com.obmevia.sightplanlib.model

import android.net.Uri
import android.os.Parcelable

import app.imageprocessing.ImageSource2

import kotlinx.parcelize.Parcelize

@Parcelize
data class CapturedPhotoVariants(
    val originalFilePath: String?,
    val previewFilePath: String?,
    val thumbnailFilePath: String?,
    val rawFilePath: String?,
    val sourceType: ImageSource2,
) : Parcelable {
    /**
     * Returns only the three image paths, in original, preview, thumbnail order; the raw path is
     * left out and entries may be null.
     */
    fun imageFilePaths(): Array<String?> = arrayOf(originalFilePath, previewFilePath, thumbnailFilePath)

    interface Listener {
        fun onCaptureStarted()
        fun onPreviewReady(previewFilePath: String, asUri: Uri, isFromCamera: Boolean)
        fun onInitialCapturedPhoto(photo: CapturedPhotoVariants)
        fun onFinalCapturedPhoto(photo: CapturedPhotoVariants)
        fun onCaptureCancelled()
        fun onError()
    }
}
