/*
 * Turns locally captured photos, audio and video into attachment factories and records the
 * matching attachment blocks or ids on the owning completion or progress item. Each public entry
 * point first turns a pending media object into a list of AttachmentFileDetail entries, each
 * holding a path, a type value and a MIME type. It wraps them in AttachmentFactoryCreationParams
 * through the forCompletion, forObjectiveImage or forObjectiveAudio builders, then asks
 * AttachmentFactoryHelper for an image, audio or video factory bound to an SPLocation. Most paths
 * then add the factory's block to the model through addAttachmentBlock, rating paths add only the
 * factory's base id, and the form path records nothing. Media in the REMOTE state is rejected with
 * IllegalStateException.
 */
package com.obmevia.sightplanlib.model.task.creation

import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.VideoAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactoryCreationParams
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactoryHelper
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFileDetail
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.completions.VideoAttachmentMediaData
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.AttachmentVideo
import com.obmevia.sightplanlib.model.task.PendingAttachmentVideo
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import timber.log.Timber
import app.database2.DatabaseManager

class TaskAttachmentHelper {

    companion object {

        /**
         * Builds the single file detail for a video: the original-quality path, tagged with the
         * original video type value and "video/mp4". A REMOTE video throws IllegalStateException
         * before any path is read.
         */
        private fun attachmentFileDetailForVideo(video: AttachmentVideo): AttachmentFileDetail {
            if (video.state == AttachmentState.REMOTE) {
                throw IllegalStateException("We are in an invalid state! Aborting attachment.")
            }
            // The cast makes originalQualityPath readable below. It throws ClassCastException if a
            // video that is not REMOTE is also not a PendingAttachmentVideo.
            video as PendingAttachmentVideo
            return AttachmentFileDetail(
                    video.originalQualityPath,
                    VideoAttachmentType.ORIGINAL.modelValue,
                    "video/mp4"
            )
        }

        /**
         * Returns a one-element list holding the audio's filePath, the original audio type value
         * and "audio/mp4". REMOTE audio throws IllegalStateException before the cast to
         * PendingAttachmentAudio is tried.
         */
        @JvmStatic
        private fun attachmentFileDetailsForAudio(audio: AttachmentAudio): List<AttachmentFileDetail> {
            if (audio.state == AttachmentState.REMOTE) {
                throw IllegalStateException("We are in an invalid state! Aborting creation")
            }
            ArrayList<AttachmentFileDetail>().let {
                audio as PendingAttachmentAudio
                it.add(
                        AttachmentFileDetail(
                                audio.filePath,
                                AudioAttachmentType.ORIGINAL.modelValue,
                                "audio/mp4"
                        )
                )
                // Because let is inline, this returns from attachmentFileDetailsForAudio itself,
                // not just from the lambda.
                return it
            }
        }

        /**
         * Returns three details in a fixed order: full, preview, thumbnail. Each is a JPEG path
         * tagged with its ImageAttachmentType value. REMOTE photos throw IllegalStateException,
         * and photos in any other state must be PendingAttachmentPhotos or the cast throws
         * ClassCastException. Every image factory built in this helper is given these three files.
         */
        private fun attachmentFileDetailsForPhotos(photos: AttachmentPhotos): List<AttachmentFileDetail> {
            if (photos.state == AttachmentState.REMOTE) {
                throw IllegalStateException("We are in an invalid state! Aborting creation")
            }
            ArrayList<AttachmentFileDetail>().let {
                photos as PendingAttachmentPhotos
                it.add(
                        AttachmentFileDetail(
                                photos.fullQualityPath,
                                ImageAttachmentType.FULL.modelValue,
                                "image/jpeg"
                        )
                )
                it.add(
                        AttachmentFileDetail(
                                photos.previewQualityPath,
                                ImageAttachmentType.PREVIEW.modelValue,
                                "image/jpeg"
                        )
                )
                it.add(
                        AttachmentFileDetail(
                                photos.thumbnailQualityPath,
                                ImageAttachmentType.THUMBNAIL.modelValue,
                                "image/jpeg"
                        )
                )
                // This is a non-local return from the enclosing function, as in the audio variant.
                return it
            }
        }

        /**
         * Passes each block to the progress item in list order. An empty list adds nothing.
         */
        @JvmStatic
        fun addBlocksToTask(attachmentBlocks: List<AttachmentMetaModel.Block>, progressItem: SPProgressItem) {
            attachmentBlocks.forEach {
                progressItem.addAttachmentBlock(it)
            }
        }

        /**
         * Builds an audio factory without recording a block or id on any model. The display index
         * is 0 and the geolocation is SPLongLat.NOT_SET, so the audio carries no position of its
         * own.
         */
        @JvmStatic
        fun attachmentFactoryForPendingAttachmentAudio(
                audio: PendingAttachmentAudio,
                location: SPLocation,
                attachmentUuid: String
        ): AudioAttachmentFactory {
            val fileDetailsForAudio = attachmentFileDetailsForAudio(audio)
            return AttachmentFactoryHelper.createAudioFactory(
                    AttachmentFactoryCreationParams.forCompletion(
                            0,
                            fileDetailsForAudio,
                            attachmentUuid,
                            SPLongLat.NOT_SET
                    ),
                    location
            )
        }

        /**
         * Works like the audio variant but for photos: it uses the three JPEG details, index 0 and
         * the photos' geoLocation. Nothing is recorded here;
         * createAndSetAttachmentFactoryForRatingCompletion adds the base id afterwards.
         */
        @JvmStatic
        fun attachmentFactoryForPendingAttachmentPhotos(
                photos: PendingAttachmentPhotos,
                location: SPLocation,
                attachmentUuid: String
        ): ImageAttachmentFactory {
            val fileDetailsForPhotos = attachmentFileDetailsForPhotos(photos)
            return AttachmentFactoryHelper.createImageFactory(
                    AttachmentFactoryCreationParams.forCompletion(
                            0,
                            fileDetailsForPhotos,
                            attachmentUuid,
                            photos.geoLocation
                    ),
                    location
            )
        }

        /**
         * Adds a hand-built block for an existing image attachment instead of creating a factory.
         * The block carries the literal values "completion" and "image", the given base id and the
         * given index, and its first and last arguments are null.
         */
        @JvmStatic
        fun createAndAddBlockToCompletion(
                completion: SPItemCompletion,
                baseImageAttachmentId: String,
                index: Int
        ) {
            completion.addAttachmentBlock(
                    AttachmentMetaModel.Block(
                            null,
                            "completion",
                            "image",
                            baseImageAttachmentId,
                            index,
                            null)
            )
        }

        /**
         * Wraps one content URL and the caller-supplied MIME type as the original audio file, with
         * a fresh database UUID, index 0 and no geolocation. It then creates an audio factory
         * whose block is added to newCompletion. The returned list holds exactly that one factory,
         * because only audio params are passed.
         */
        @JvmStatic
        fun createAndSetAttachmentFactoryForAudioCompletion(
                contentUrl: String,
                contentMimeType: String,
                newCompletion: SPItemCompletion
        ): List<AttachmentFactory> {
            ArrayList<AttachmentFactory>().let { factories ->
                ArrayList<AttachmentFileDetail>().let {
                    // The id is forced non-null where it is used, so a null result here would
                    // throw NullPointerException when the params are built.
                    val attachmentId = DatabaseManager.newUuid()
                    it.add(
                            AttachmentFileDetail(contentUrl, AudioAttachmentType.ORIGINAL.modelValue, contentMimeType)
                    )
                    val creationParams =
                            AttachmentFactoryCreationParams.forCompletion(
                                    displayIndex = 0,
                                    fileDetails = it,
                                    uuid = attachmentId!!,
                                    geoLocation = SPLongLat.NOT_SET
                            )
                    factories.addAll(
                            createAndSetAttachmentFactories(
                                    model = newCompletion,
                                    location = newCompletion.locationRoot!!,
                                    imageFactoryCreationParams = null,
                                    audioFactoryCreationParams = creationParams
                            )
                    )
                    return factories
                }
            }
        }

        /**
         * Builds the three photo details, then creation params with the caller's index, the
         * media's UUID and the photo's own photoGeoLocation. It then creates an image factory
         * whose block is added to newCompletion, and returns that single factory rather than a
         * list.
         */
        @JvmStatic
        fun createAndSetAttachmentFactoryForPhotoCompletion(
                mediaData: AttachmentMediaData,
                newCompletion: SPItemCompletion,
                index: Int
        ): AttachmentFactory {
            return attachmentFileDetailsForPhotos(mediaData.photo)
                    .let {
                        AttachmentFactoryCreationParams.forCompletion(
                                displayIndex = index,
                                fileDetails = it,
                                uuid = mediaData.attachmentUuid,
                                geoLocation = mediaData.photo.photoGeoLocation
                        )
                    }
                    .let {
                        createImageAttachmentFactoryAndAddBlock(
                                it,
                                newCompletion,
                                newCompletion.locationRoot!!
                        )
                    }
        }

        /**
         * Unlike the photo path, this records only the factory's base id on newCompletion, through
         * addAttachmentId, and adds no block. mediaData.photo must be a PendingAttachmentPhotos or
         * the explicit cast throws ClassCastException. That cast runs before the REMOTE check
         * inside attachmentFileDetailsForPhotos.
         */
        @JvmStatic
        fun createAndSetAttachmentFactoryForRatingCompletion(
                mediaData: AttachmentMediaData,
                newCompletion: SPItemCompletion
        ): AttachmentFactory {
            return ((mediaData.photo as PendingAttachmentPhotos)
                    .let {
                        attachmentFactoryForPendingAttachmentPhotos(
                                it,
                                newCompletion.locationRoot!!,
                                mediaData.attachmentUuid
                        )
                    }).also {
                newCompletion.addAttachmentId(it.getBaseId())
            }
        }

        /**
         * Creates one image factory per media item, using the list position as the display index.
         * For example, three items give indexes 0, 1 and 2 and three factories in that order. How
         * each factory is recorded depends on newCompletion.subType, which is read again for every
         * item.
         */
        @JvmStatic
        fun createAttachmentFactoriesAndAddToCompletion(
                attachmentMediaDataList: List<AttachmentMediaData>,
                newCompletion: SPItemCompletion
        ): List<AttachmentFactory> {
            ArrayList<AttachmentFactory>().let { factories ->
                attachmentMediaDataList
                        .indices
                        .forEach { index ->
                            val mediaData: AttachmentMediaData = attachmentMediaDataList[index]
                            val fileDetailsForPhotos =
                                    attachmentFileDetailsForPhotos(mediaData.photo)
                            val creationParams =
                                    AttachmentFactoryCreationParams.forCompletion(
                                            index,
                                            fileDetailsForPhotos,
                                            mediaData.attachmentUuid,
                                            mediaData.photo.photoGeoLocation
                                    )
                            // The subtype picks the recording style. "photo" and "signature" add a
                            // block per factory, "rating" adds the factory's base id, and any
                            // other subtype gets a bare image factory with nothing recorded on the
                            // completion.
                            val type = newCompletion.subType
                            if (type.equals("photo") || type.equals("signature")) {
                                factories.addAll(
                                        createAndSetAttachmentFactories(
                                                model = newCompletion,
                                                location = newCompletion.locationRoot!!,
                                                imageFactoryCreationParams = creationParams,
                                                audioFactoryCreationParams = null
                                        )
                                )
                            } else if (type.equals("rating")) {
                                factories.addAll(
                                        createAndSetAttachmentFactoriesForRating(
                                                newCompletion,
                                                newCompletion.locationRoot!!,
                                                creationParams
                                        )
                                )
                            } else {
                                // locationRoot is still required here, even though the completion
                                // itself is not passed on.
                                factories.addAll(
                                        createAttachmentFactoriesForForm(
                                                newCompletion.locationRoot!!,
                                                creationParams
                                        )
                                )
                            }
                        }

                return factories
            }
        }

        /**
         * Builds objective attachments for a task. Each media item yields an image factory with
         * its block on progressItem, and, when the item has audio, an audio factory too, sharing
         * the item's index and UUID. For two items where only the second has audio, the result is
         * image 0, image 1, audio 1, and the three blocks are added in that same order.
         */
        @JvmStatic
        fun createAttachmentFactoriesAndAddToTask(
                attachmentMediaDataList: List<AttachmentMediaData>,
                progressItem: SPProgressItem
        ): List<AttachmentFactory> {
            ArrayList<AttachmentFactory>().let { factories ->
                attachmentMediaDataList
                        .indices
                        .forEach { index ->
                            val mediaData: AttachmentMediaData = attachmentMediaDataList[index]
                            val fileDetailsForPhotos =
                                    attachmentFileDetailsForPhotos(mediaData.photo)
                            // forObjectiveImage takes the geolocation before the UUID, which is
                            // the reverse of the order used by forCompletion.
                            val creationParamsForObjectiveImage =
                                    AttachmentFactoryCreationParams.forObjectiveImage(
                                            index,
                                            fileDetailsForPhotos,
                                            mediaData.photo.photoGeoLocation,
                                            mediaData.attachmentUuid
                                    )
                            factories.addAll(
                                    createAndSetAttachmentFactories(
                                            model = progressItem,
                                            location = progressItem.locationRoot!!,
                                            imageFactoryCreationParams =
                                            creationParamsForObjectiveImage,
                                            audioFactoryCreationParams = null
                                    )
                            )
                            // The audio is checked for the REMOTE state only after this item's
                            // image factory and block were already added. A REMOTE audio therefore
                            // throws and leaves that block on the progress item.
                            if (mediaData.hasAudio()) {
                                val audio = mediaData.audio!!
                                val creationParamsForObjectiveAudio =
                                        AttachmentFactoryCreationParams.forObjectiveAudio(
                                                index,
                                                attachmentFileDetailsForAudio(audio),
                                                mediaData.attachmentUuid
                                        )
                                factories.addAll(
                                        createAndSetAttachmentFactories(
                                                model = progressItem,
                                                location = progressItem.locationRoot!!,
                                                imageFactoryCreationParams = null,
                                                audioFactoryCreationParams =
                                                creationParamsForObjectiveAudio
                                        )
                                )
                            }
                        }
                return factories
            }
        }

        /**
         * Builds a video factory from the single original-quality MP4 detail, with index 0 and no
         * geolocation, and adds its block to newCompletion.
         */
        @JvmStatic
        fun createVideoAttachmentFactoryAndAddToCompletion(
                mediaData:
                VideoAttachmentMediaData,
                newCompletion: SPItemCompletion
        ): AttachmentFactory {
            attachmentFileDetailForVideo(mediaData.video)
                    .let { fileDetail ->
                        AttachmentFactoryCreationParams.forCompletion(
                                displayIndex = 0,
                                fileDetails = listOf(fileDetail),
                                uuid = mediaData.attachmentUuid,
                                geoLocation = SPLongLat.NOT_SET
                        )
                                .also {
                                    // The location is checked here so that a missing location
                                    // fails with a descriptive IllegalStateException rather than a
                                    // NullPointerException at the !! below. The video's file
                                    // detail has already been built by this point, so a REMOTE
                                    // video fails first.
                                    if (newCompletion.locationRoot == null) {
                                        throw IllegalStateException(
                                                "Can't create video attachment factory if the " +
                                                        "item completion's location is null. " +
                                                        "Aborting.")
                                    }
                                    // This returns from the enclosing function from inside the
                                    // also lambda, which is why the chain above needs no outer
                                    // return.
                                    return createAndSetAttachmentFactoryForVideo(
                                            model = newCompletion,
                                            location = newCompletion.locationRoot!!,
                                            videoFactoryCreationParams = it
                                    )
                                }
                    }
        }

        /**
         * Shared core for the paths that record blocks. It creates an image factory, an audio
         * factory or both, each bound to location, and for each one adds to model the block made
         * from the params' title, purpose and displayIndex. Image is handled before audio, so with
         * both params the list is [image, audio], and with neither it is empty.
         */
        private fun createAndSetAttachmentFactories(
                model: BaseModel?,
                location: SPLocation,
                imageFactoryCreationParams: AttachmentFactoryCreationParams?,
                audioFactoryCreationParams: AttachmentFactoryCreationParams?
        ): List<AttachmentFactory> {
            Timber.d("createNewAttachmentFactories() called with: model = [$model], " +
                    "location = [$location], imageParams = [$imageFactoryCreationParams], " +
                    "audioParams = [$audioFactoryCreationParams]")
            // A null model yields an empty list and no factory is created. Every caller in this
            // helper passes a non-null model.
            if (model == null) {
                Timber.e("Dropping request - model is null. Returning empty list.")
                return emptyList()
            }
            val factories = ArrayList<AttachmentFactory>()
            if (imageFactoryCreationParams != null) {
                val imageFactory = AttachmentFactoryHelper.createImageFactory(
                        imageFactoryCreationParams, location
                )
                model.addAttachmentBlock(imageFactory.createAttachmentBlock(
                        imageFactoryCreationParams.title,
                        imageFactoryCreationParams.purpose,
                        imageFactoryCreationParams.displayIndex
                ))
                factories.add(imageFactory)
            }

            if (audioFactoryCreationParams != null) {
                val audioFactory = AttachmentFactoryHelper.createAudioFactory(
                        audioFactoryCreationParams, location
                )
                model.addAttachmentBlock(audioFactory.createAttachmentBlock(
                        audioFactoryCreationParams.title,
                        audioFactoryCreationParams.purpose,
                        audioFactoryCreationParams.displayIndex
                ))
                factories.add(audioFactory)
            }
            return factories
        }

        /**
         * Creates at most one image factory and records nothing on any model. A null params
         * argument gives an empty list.
         */
        private fun createAttachmentFactoriesForForm(
                location: SPLocation,
                factoryCreationParams: AttachmentFactoryCreationParams?
        ): List<AttachmentFactory> {
            ArrayList<AttachmentFactory>().let { factories ->
                if (factoryCreationParams != null) {
                    val imageFactory = AttachmentFactoryHelper.createImageFactory(
                            factoryCreationParams, location
                    )
                    factories.add(imageFactory)
                }
                return factories
            }
        }

        /**
         * Rating variant: it records the image factory's base id on the completion instead of a
         * block. A null completion skips the id, but the factory is still created and returned.
         */
        private fun createAndSetAttachmentFactoriesForRating(
                newCompletion: SPItemCompletion?,
                location: SPLocation,
                factoryCreationParams: AttachmentFactoryCreationParams?
        ): List<AttachmentFactory> {
            ArrayList<AttachmentFactory>().let { factories ->
                if (null != factoryCreationParams) {
                    val imageFactory =
                            AttachmentFactoryHelper.createImageFactory(factoryCreationParams,
                                    location)
                    newCompletion?.addAttachmentId(imageFactory.getBaseId())
                    factories.add(imageFactory)
                }
                return factories
            }
        }

        /**
         * Creates the video factory, then adds its block to model, built from the params' title,
         * purpose and displayIndex, before returning the factory.
         */
        private fun createAndSetAttachmentFactoryForVideo(
                model: BaseModel,
                location: SPLocation,
                videoFactoryCreationParams: AttachmentFactoryCreationParams
        ): AttachmentFactory {
            Timber.d("createAndSetAttachmentFactoryForVideo() called with: model = [$model], " +
                    "location = [$location], videoParams = [$videoFactoryCreationParams]")
            return (AttachmentFactoryHelper().createVideoFactory(
                    videoFactoryCreationParams,
                    location
            )).also {
                model.addAttachmentBlock(it.createAttachmentBlock(
                        videoFactoryCreationParams.title,
                        videoFactoryCreationParams.purpose,
                        videoFactoryCreationParams.displayIndex
                ))
            }
        }

        /**
         * Creates one image factory, adds its block to model, and returns the factory from inside
         * also.
         */
        private fun createImageAttachmentFactoryAndAddBlock(
                creationParams: AttachmentFactoryCreationParams,
                model: BaseModel,
                location: SPLocation
        ): AttachmentFactory {
            AttachmentFactoryHelper.createImageFactory(creationParams, location)
                    .also {
                        model.addAttachmentBlock(it.createAttachmentBlock(
                                creationParams.title,
                                creationParams.purpose,
                                creationParams.displayIndex
                        ))
                        return it
                    }
        }

        /**
         * Uses the video's thumbnail photos as an image attachment that shares the video's UUID,
         * with index 0 and no geolocation, and adds its block to newCompletion.
         */
        @JvmStatic
        fun createVideoThumbnailAttachmentFactoryAndAddToCompletion(
                mediaData: VideoAttachmentMediaData,
                newCompletion: SPItemCompletion
        ): AttachmentFactory {
            attachmentFileDetailsForPhotos(mediaData.photoThumbnail)
                    .let {
                        val creationParams =
                                AttachmentFactoryCreationParams.forCompletion(
                                        displayIndex = 0,
                                        fileDetails = it,
                                        uuid = mediaData.attachmentUuid,
                                        geoLocation = SPLongLat.NOT_SET
                                )
                        // With a non-null model and only image params,
                        // createAndSetAttachmentFactories returns exactly one factory, so index 0
                        // is always present.
                        return createAndSetAttachmentFactories(
                                model = newCompletion,
                                location = newCompletion.locationRoot!!,
                                imageFactoryCreationParams = creationParams,
                                audioFactoryCreationParams = null
                        )[0]
                    }
        }

        /**
         * Removes every objective block from the progress item. It stops at the first removal that
         * reports false and returns false, and blocks removed before that stay removed. An item
         * with no objective blocks returns true.
         */
        @JvmStatic
        fun removeObjectiveBlocks(progressItem: SPProgressItem): Boolean {
            progressItem.allObjectiveBlocks
                    .forEach {
                        if (!progressItem.removeAttachmentMetaBlock(it)) {
                            return false
                        }
                    }
            return true
        }
    }
}
