/*
 * Turns a task's objective attachment blocks, grouped by uuid, into media entries once the
 * returned Single is subscribed. A first pass takes a lone audio block at display index 0 as the
 * IVR audio. A second pass pairs a lone index-0 image with that audio. Every group still left is
 * then converted by toMediaData. All passes share one mutable copy of the grouping, so a group
 * removed by an earlier pass is never seen by a later one.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit

import app.models.IvrAttachmentPhotos

import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentAudio
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos

import io.reactivex.rxjava3.core.Single

class ObjectiveAttachmentMediaDataBuilder {
    fun attachmentMediaDataForTaskMeta(
        task: SPProgressItem?
    ): Single<AttachmentMediaDataBuilderInfo> =
        if (task != null) {
            // The lambda runs on each subscription, so the task's blocks are read then, not when
            // this method is called.
            Single.create { emitter ->
                val remoteAttachmentMediaDatas = mutableListOf<AttachmentMediaData>()
                var ivrAttachmentMediaData: AttachmentMediaData? = null

                val groupedBlocks = task.objectiveAttachmentBlocksGroupedByUuid()
                // Copied so the pairing loops can remove groups they use without changing the map
                // returned by the task.
                val mutableBlocksGroupedByUuid = groupedBlocks.toMutableMap()
                val unknownsMap = HashMap<String, MutableList<AttachmentMetaModel.Block>>()

                //if we have a remote image/audio pair, then pull it out
                var ivrAudio: String? = null

                for(uuid in mutableBlocksGroupedByUuid.keys) {
                    val blocks = mutableBlocksGroupedByUuid[uuid]
                    // Only groups holding exactly one block qualify; a null list also fails this
                    // check and is skipped.
                    if (blocks?.size != 1) {
                        continue
                    }

                    // If the first attachment on the objective is audio, treat it as the IVR audio
                    val block = blocks[0]
                    if (block?.displayIndex == 0 && block.discreteType == "audio") {
                        ivrAudio = block.attachmentId
                        mutableBlocksGroupedByUuid.remove(uuid)
                        // Stops at the first match, so at most one group becomes the IVR audio.
                        break
                    }
                }

                for (uuid in mutableBlocksGroupedByUuid.keys) {
                    val blocks = mutableBlocksGroupedByUuid[uuid]
                    if (blocks?.size != 1) {
                        continue
                    }

                    // If the first attachment on the objective is an image, pair it with the IVR audio
                    val block = blocks[0]
                    // Runs only when the first pass found audio; without it, every image group
                    // falls through to toMediaData instead.
                    if (
                        block?.displayIndex == 0 &&
                        ivrAudio != null &&
                        block.discreteType == "image"
                    ) {
                        // The paired entry's uuid is derived from the image's attachment id, not
                        // taken from the group key.
                        val attachmentItemUuid = AttachmentFactory.getUUIDFromId(block.attachmentId)
                        val photos = RemoteAttachmentPhotos(block.attachmentId)
                        val audio = RemoteAttachmentAudio(ivrAudio)

                        remoteAttachmentMediaDatas.add(
                            AttachmentMediaData(attachmentItemUuid!!, photos, audio)
                        )

                        //now remove it from the list
                        mutableBlocksGroupedByUuid.remove(uuid)
                        break
                    }
                }

                if(ivrAudio != null) {
                    // The IVR entry derives its uuid from the audio id and gets
                    // IvrAttachmentPhotos in place of remote photos.
                    ivrAttachmentMediaData = AttachmentMediaData(
                        AttachmentFactory.getUUIDFromId(ivrAudio)!!,
                        IvrAttachmentPhotos(),
                        RemoteAttachmentAudio(ivrAudio)
                    )
                }

                // Example: groups A=[audio at index 0], B=[image at index 0], C=[image, audio] and
                // D=[another type] give IVR audio A, a paired entry for B, an entry for C, and D's
                // block in unknownsMap with no entry.
                for (uuid in mutableBlocksGroupedByUuid.keys) {
                    val blocks = mutableBlocksGroupedByUuid[uuid] ?: continue

                    // Blocks that are neither audio nor image are collected in unknownsMap
                    val mediaData = toMediaData(blocks, uuid, unknownsMap)
                    if(mediaData != null) {
                        remoteAttachmentMediaDatas.add(mediaData)
                    }
                }

                emitter.onSuccess(
                    AttachmentMediaDataBuilderInfo(
                        remoteAttachmentMediaData = remoteAttachmentMediaDatas,
                        ivrAttachmentMediaData = ivrAttachmentMediaData,
                        unknownMetaBlocks = unknownsMap
                    )
                )
            }
        } else {
            // A null task yields an error Single instead of throwing here, so callers see the
            // failure on subscription.
            Single.error(
                NullPointerException("Task is null. Unable to build attachment media data list")
            )
        }

    /**
     * Returns an entry keyed by the group uuid only when the group has an image; a group with
     * audio alone is dropped.
     */
    private fun toMediaData(
        blocks: List<AttachmentMetaModel.Block?>,
        uuid: String,
        unknownsMap: MutableMap<String, MutableList<AttachmentMetaModel.Block>>
    ): AttachmentMediaData? {
        var photos: RemoteAttachmentPhotos? = null
        var audio: RemoteAttachmentAudio? = null
        //see what we have here, sort them
        for (block in blocks) {
            // If a group holds several images or several audios, the last one of each kind wins.
            if (block?.discreteType == "audio") {
                audio = RemoteAttachmentAudio(block.attachmentId)
            } else if (block?.discreteType == "image") {
                photos = RemoteAttachmentPhotos(block.attachmentId)
            } else {
                // Other blocks go into this group's list in unknownsMap, created on first use,
                // even when the group also yields an entry.
                val unknownList = unknownsMap.getOrPut(uuid) { mutableListOf() }
                unknownList.add(block!!)
            }
        }

        return if (photos != null) {
            AttachmentMediaData(uuid, photos, audio)
        } else {
            null
        }
    }
}
