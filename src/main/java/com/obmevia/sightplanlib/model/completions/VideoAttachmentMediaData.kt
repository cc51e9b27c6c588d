/*
 * Parcelable record that pairs a video attachment with its UUID and thumbnail photos, so Android
 * bundles and intents can carry it.
 */
package com.obmevia.sightplanlib.model.completions

import android.os.Parcelable

import com.obmevia.sightplanlib.model.task.AttachmentVideo
import com.obmevia.sightplanlib.model.task.creation.AttachmentPhotos

import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoAttachmentMediaData(
    var attachmentUuid: String,
    var video: AttachmentVideo,
    var photoThumbnail: AttachmentPhotos
): Parcelable
