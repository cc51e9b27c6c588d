/*
 * Pairs one photo attachment with an optional audio attachment under a media uuid, and tracks the
 * state of each, such as pending or remote. Callers add or remove audio, replace a pending photo
 * with its captured file paths, and ask whether the pair is valid, finalized, fully remote or
 * changed. deleteMedia deletes both parts.
 */
package com.obmevia.sightplanlib.model.task.creation

import android.os.Parcelable
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.CapturedPhotoVariants
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import kotlinx.parcelize.Parcelize

@Parcelize
data class AttachmentMediaData(
    var attachmentUuid: String,
    var photo: AttachmentPhotos,
    var audio: AttachmentAudio? = null,
) : Parcelable {
    /**
     * Declared outside the primary constructor, so equals, hashCode, copy and Parcelize
     * serialization all ignore it.
     */
    var isPartnerPhoto: Boolean? = false

    fun deleteMedia() {
        photo.delete()
        if (hasAudio()) {
            audio!!.delete()
        }
    }

    fun audioIsValid(): Boolean {
        // Having no audio counts as valid; otherwise the audio's own check decides.
        return !hasAudio() || audio!!.isValid
    }

    fun photosAreValid(): Boolean {
        return photo.isValid
    }

    fun photoIsFinalized(): Boolean {
        return photo.isFinalized
    }

    fun addAudio(audioFilePath: String) {
        // New audio always starts as a pending attachment and replaces any existing audio.
        audio = PendingAttachmentAudio(audioFilePath)
    }

    fun removeAudio() {
        audio = null
    }

    val photoForDisplay: ImageRequestBuilder
        get() = photo.paramsForDisplay

    val photoThumbnailParams: ImageRequestBuilder
        get() = photo.thumbnailParams

    fun finalizePhoto(capturedPhoto: CapturedPhotoVariants) {
        // Only a pending photo is replaced, and for any other state the captured paths are
        // ignored. The cast relies on every PENDING photo being a PendingAttachmentPhotos.
        if (photo.state == AttachmentState.PENDING) {
            photo = (photo as PendingAttachmentPhotos).copy(
                fullQualityPath = capturedPhoto.originalFilePath,
                previewQualityPath = capturedPhoto.previewFilePath,
                thumbnailQualityPath = capturedPhoto.thumbnailFilePath
            )
        }
    }

    fun hasAudio(): Boolean {
        return audio != null
    }

    fun requiresMigration(): Boolean {
        // True when audio exists in a different state from the photo, unless the audio is IVR. For
        // example, a remote photo with pending audio needs migration, while a remote photo with
        // remote audio does not.
        return if (this.audio == null) {
            false
        } else this.audio!!.state != photo.state && this.audio!!.state != AttachmentState.IVR
    }

    fun isLegacyPair(): Boolean {
        // Missing audio makes this false. When both are remote, the pair is legacy if the uuid
        // from the photo's base id differs from the uuid from the audio's id.
        return if (photo.state == AttachmentState.REMOTE && photo.state == audio?.state) {
            AttachmentFactory.getUUIDFromId((photo as RemoteAttachmentPhotos).baseAttachmentId) !=
                    AttachmentFactory.getUUIDFromId((audio as RemoteAttachmentAudio).attachmentId)
        } else {
            false
        }
    }

    fun allAttachmentsRemote(): Boolean {
        return photo.state == AttachmentState.REMOTE && (
                audio == null ||
                        audio!!.state == AttachmentState.REMOTE
                )
    }

    /**
     * Only states are compared, so replacing a pending photo with another pending photo, or audio
     * with audio in the same state, does not count as a change.
     */
    fun hasChanged(old: AttachmentMediaData): Boolean {
        if (old.photo.state != photo.state) {
            return true
        }
        return if (old.audio?.state != audio?.state) true else false
    }

    companion object {
        /**
         * The media uuid of an existing attachment, derived from its class id: the same class id
         * always gives the same uuid (a name-based UUID).
         */
        @JvmStatic
        fun makeAttachmentUuidFromClassId(classId: String): String =
            java.util.UUID.nameUUIDFromBytes(classId.toByteArray(Charsets.UTF_8)).toString()
    }
}
