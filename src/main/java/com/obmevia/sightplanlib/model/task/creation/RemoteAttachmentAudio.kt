/*
 * Represents an audio attachment that already exists remotely and is identified only by its id.
 * Each read looks up the original-quality attachment and the cached URI by that id, and delete
 * does nothing.
 */
package com.obmevia.sightplanlib.model.task.creation

import android.net.Uri
import android.os.Parcelable
import app.media2.MediaCache
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import kotlinx.parcelize.Parcelize

@Parcelize
class RemoteAttachmentAudio(
    val attachmentId: String,
) : AttachmentAudio(AttachmentState.REMOTE), Parcelable {

    override val audioAttachment: SPAudioAttachment? get() =
        AudioAttachmentFactory.getAttachment(attachmentId, AudioAttachmentType.ORIGINAL)

    /**
     * The cache key joins the id and a suffix: for id "a1", the lookup is for "a1:original".
     */
    override val audioUri: Uri? get() =
        MediaCache.lookupUri("$attachmentId:original")

    override val isValid: Boolean get() = true

    override fun delete(): Unit = Unit

}
