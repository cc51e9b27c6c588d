package com.obmevia.sightplanlib.model.attachment.factories;

import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.media2.MediaCache;

import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.VideoAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory;
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory;
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.video.SPVideoAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.video.VideoAttachmentFactory;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.task.creation.SPLongLat;

import java.io.File;
import java.util.List;

import timber.log.Timber;

import app.database2.DatabaseManager;

public class AttachmentFactoryHelper {

    /**
     * Add an extension to a file
     *
     * @param uri            Uri of the file
     * @param fileExtension  Extension to add to the file
     * @return The new file path, with given extension, or null if the process failed.
     */
    private static String addExtensionToFile(@NonNull Uri uri, @NonNull String fileExtension) {
        // Renames in place instead of copying: /cache/abc becomes /cache/abc.mp4, and the old path
        // no longer exists afterwards. File.renameTo reports failure as false rather than
        // throwing, which is returned here as null.
        String oldPath = uri.getPath();
        File oldFile = new File(oldPath);
        File newFile = new File(oldPath + "." + fileExtension);
        boolean renamed = oldFile.renameTo(newFile);

        if (renamed) {
            return newFile.getPath();
        } else {
            return null;
        }
    }

    /**
     * Gives "spvideoattachment:<attachmentId>:<variant>", the layout the AttachmentFactory id
     * helpers split on ':'.
     */
    private String getVideoAttachmentVariantId(String attachmentId, VideoAttachmentType type) {
        return AttachmentType.VIDEO.modelValue + ":" + attachmentId + ":" + type.getModelValue();
    }

    /**
     * Migrates previous audio attachments from cache to new ObmeVia media storage and the new
     * versioned attachment model format.
     *
     * @param uuid The uuid to be used for the new, versioned ID
     * @param attachmentId       The attachment ID, which is the old UUID
     * @return An AudioAttachmentFactory object with all variants of the original
     */
    public static AudioAttachmentFactory migrateAudio(@NonNull String uuid, @NonNull String attachmentId) {

        // The new factory uses uuid, while the lookups below still use the old attachmentId.
        AudioAttachmentFactory factory = new AudioAttachmentFactory(uuid);

        // Only the ORIGINAL variant is migrated.
        SPAudioAttachment originalAttachment = AudioAttachmentFactory.getAttachment(attachmentId, AudioAttachmentType.ORIGINAL);
        if (originalAttachment == null) {
            Timber.e("Migration failed: Audio attachment with base attachment id: %s and variant: %s is null",
                attachmentId, AudioAttachmentType.ORIGINAL.modelValue);
            throw null;
        }

        Uri originalAttachmentUri = MediaCache.lookupUri(originalAttachment.docId());

        if (originalAttachmentUri == null) {
            Timber.e("Migration failed: Failed to get specified audio attachment variants from cache");
            throw null;
        }

        // After this rename the cached file exists only under the new .mp4 path.
        String filePath = addExtensionToFile(originalAttachmentUri, "mp4");

        if (filePath == null) {
            // If we can't get the filePath, we still don't want to throw an error;
            // the rename failed, so the file is still at its original path.
            filePath = originalAttachmentUri.getPath();
        }

        // Location root, content type and length come from the old attachment; only the file path
        // is new.
        factory.addAttachment(AudioAttachmentType.ORIGINAL, originalAttachment.getLocationRoot(), originalAttachment.getContentType(),
            originalAttachment.getFileLength(), filePath);
        return factory;
    }

    /**
     * Migrates previous image attachments from cache to new ObmeVia media storage and the new
     * versioned attachment model format.
     *
     * @param uuid The uuid to be used for the new, versioned ID
     * @param attachmentId       The attachment ID, which is the old UUID
     * @return An ImageAttachmentFactory object with all variants of the original
     */
    @NonNull
    public static ImageAttachmentFactory migrateImages(@NonNull String uuid, @NonNull String attachmentId) {

        ImageAttachmentFactory factory = new ImageAttachmentFactory(uuid);

        // Every variant in ATTACHMENT_FACTORY_VARIANTS must exist as a document, or the whole
        // migration throws and no partial factory is returned.
        for (ImageAttachmentType type : ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS) {
            SPImageAttachment originalAttachment = ImageAttachmentFactory.getAttachment(attachmentId, type);

            if (originalAttachment == null) {
                Timber.e("Migration failed: Image attachment with base attachment id: %s and variant: %s is null",
                    attachmentId, type.modelValue);
                throw new IllegalStateException();
            }

            Uri attachmentUri = MediaCache.lookupUri(originalAttachment.docId());

            if (attachmentUri == null) {
                if (type == ImageAttachmentType.FULL || type == ImageAttachmentType.THUMBNAIL) {
                    // If we can't get the uri for the FULL and THUMBNAIL variants we won't be able
                    // to upload the image.
                    Timber.e("Migration failed: Failed to get specified image attachment variants from cache");
                    throw null;
                }
            }

            // A failed rename also yields null, so even FULL and THUMBNAIL can end up with an
            // empty path below.
            String filePath = attachmentUri == null
                ? null
                : addExtensionToFile(attachmentUri, "jpeg");

            if (filePath == null) {
                // Other variants missing from the cache fall back to an empty path.
                filePath = "";
            }

            // Width, height, content type, length and colour scheme are copied from the old
            // variant. The geolocation is set to NOT_SET.
            SPImageAttachment attachmentToAdd = SPImageAttachment.getNewImageAttachment(new SPImageAttachment.FactoryParams(
                uuid, originalAttachment.getVariantType(), originalAttachment.getLocationRoot(), originalAttachment.getWidth(),
                originalAttachment.getHeight(), originalAttachment.getContentType(), originalAttachment.getFileLength(),
                originalAttachment.getColorScheme(), filePath, SPLongLat.Companion.getNOT_SET()));

            // Keyed by the variant stored on the old attachment, not by the loop variable.
            factory.addAttachment(originalAttachment.getVariantType(), attachmentToAdd);
        }
        return factory;
    }

    /**
     * Create a new video factory from a list of AttachmentFileDetails and a location.
     *
     * @param creationParams video creation details
     * @param location the location to use
     * @return a new VideoAttachmentFactory
     */
    @NonNull
    public VideoAttachmentFactory createVideoFactory(
        @NonNull AttachmentFactoryCreationParams creationParams,
        @NonNull SPLocation location
    ) {

        List<AttachmentFileDetail> attachmentFileDetails = creationParams.getAttachmentFileDetails();

        // If our list is empty, then it's not safe to attempt to create a factory for video. We
        // need at least one file attachment detail for obvious reasons.
        int listSize = attachmentFileDetails.size();
        if (listSize == 0) {
            throw new IllegalStateException("Cannot create video attachment factory from empty list: "+attachmentFileDetails);
        }

        // Create a new factory from the UUID.
        final String uuid = creationParams.getUuid();
        VideoAttachmentFactory newFactory = new VideoAttachmentFactory(uuid);

        AttachmentFileDetail fileDetail;
        VideoAttachmentType type;
        long fileSize;
        String contentType;
        File videoFile;

        // Details are processed in list order. An unknown fileVariant throws midway, and the
        // partly built factory is discarded.
        for (int ii=0; ii < listSize; ii++) {
            fileDetail = attachmentFileDetails.get(ii);

            // Get type. fromValue throws if it can't convert.
            type = VideoAttachmentType.fromValue(fileDetail.fileVariant);

            // File.length() later returns 0 for a missing or unreadable path instead of throwing,
            // so a bad path gives a zero-size attachment.
            videoFile = new File(fileDetail.filePath);
            // A null content type falls back to video/mp4.
            contentType = fileDetail.fileContentType == null
                ? "video/mp4"
                : fileDetail.fileContentType;

            // Attempt to get file size.
            fileSize = videoFile.length();

            // Construct a new SPVideoAttachment, and add it to the factory.
            SPVideoAttachment videoAttachment = getNewVideoAttachment(new SPVideoAttachment.FactoryParams(
                newFactory.getAttachmentId(), type, location, contentType, fileSize, fileDetail.filePath
            ));
            newFactory.addAttachment(type, videoAttachment);
        }
        return newFactory;
    }

    /**
     * The variant id is built from the type, so a null type must be rejected before construction.
     */
    public SPVideoAttachment getNewVideoAttachment(SPVideoAttachment.FactoryParams factoryParams) {
        if (factoryParams.getType() == null) {
            throw new IllegalStateException("Video attachment type is null. Aborting creation of video factory.");
        }
        SPVideoAttachment spVideoAttachment = new SPVideoAttachment(
            getVideoAttachmentVariantId(factoryParams.getVideoAttachmentId(), factoryParams.getType()),
            factoryParams.getVideoAttachmentId(),
            factoryParams.getType(),
            factoryParams.getLocationRoot(),
            factoryParams.getContentType(),
            factoryParams.getFileLength()
        );
        // The file path is stored as a pending path, separately from the constructor arguments.
        spVideoAttachment.setPendingFilePath(factoryParams.getFilePath());
        return spVideoAttachment;
    }

    /**
     * Unlike the video and image factories, an empty list is accepted and yields a factory with no
     * variants. A null content type defaults to audio/mp4, and a missing file gives length 0.
     */
    @NonNull
    public static AudioAttachmentFactory createAudioFactory(@NonNull AttachmentFactoryCreationParams creationParams,
                                                            @NonNull SPLocation location) {
        AudioAttachmentFactory attachmentFactory = new AudioAttachmentFactory(creationParams.getUuid());
        List<AttachmentFileDetail> fileDetails = creationParams.getAttachmentFileDetails();
        int listSize = fileDetails.size();

        AttachmentFileDetail fileDetail;
        AudioAttachmentType type;
        File originalAudioFile;

        for (int ii = 0; ii < listSize; ii++) {
            fileDetail = fileDetails.get(ii);
            type = AudioAttachmentType.fromValue(fileDetail.fileVariant);
            String contentType = fileDetail.fileContentType == null ? "audio/mp4" : fileDetail.fileContentType;
            originalAudioFile = new File(fileDetail.filePath);
            attachmentFactory.addAttachment(type, location, contentType, originalAudioFile.length(), fileDetail.filePath);
        }
        return attachmentFactory;
    }

    /**
     * Same as the params overload, but each call draws a fresh uuid from DatabaseManager, so every
     * call creates a new attachment id.
     */
    @Deprecated
    public static AudioAttachmentFactory createAudioFactory(List<AttachmentFileDetail> fileDetails, SPLocation location) {
        AudioAttachmentFactory attachmentFactory = new AudioAttachmentFactory(DatabaseManager.getInstance().newUuid());
        int listSize = fileDetails.size();

        AttachmentFileDetail fileDetail;
        AudioAttachmentType type;
        File originalAudioFile;

        for (int ii = 0; ii < listSize; ii++) {
            fileDetail = fileDetails.get(ii);
            type = AudioAttachmentType.fromValue(fileDetail.fileVariant);
            String contentType = fileDetail.fileContentType == null ? "audio/mp4" : fileDetail.fileContentType;
            originalAudioFile = new File(fileDetail.filePath);
            attachmentFactory.addAttachment(type, location, contentType, originalAudioFile.length(), fileDetail.filePath);
        }
        return attachmentFactory;
    }

    /**
     * An empty list throws. The geolocation comes from creationParams, and the colour scheme is
     * passed as null.
     */
    @NonNull
    public static ImageAttachmentFactory createImageFactory(@NonNull AttachmentFactoryCreationParams creationParams,
                                                            @NonNull SPLocation location) {
        final List<AttachmentFileDetail> fileVariants = creationParams.getAttachmentFileDetails();

        if (fileVariants.size() == 0) {
            throw new IllegalStateException("Cannot create attachment factory from list : "+fileVariants);
        }

        ImageAttachmentFactory factory = new ImageAttachmentFactory(creationParams.getUuid());
        int width, height;
        ImageAttachmentType variantType;
        AttachmentFileDetail fileDetail;
        int listSize = fileVariants.size();
        for (int ii = 0; ii < listSize; ii++) {
            fileDetail = fileVariants.get(ii);
            // We need the image width and height to store with the DB; only the bounds are decoded.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile allocates no pixels and fills only outWidth
            // and outHeight. If the file cannot be decoded, both are -1 and are stored as they
            // are.
            BitmapFactory.decodeFile(fileDetail.filePath, opts);

            // Now we have width and height
            width = opts.outWidth;
            height = opts.outHeight;

            // fromValue throws if it can't convert.
            variantType = ImageAttachmentType.fromValue(fileDetail.fileVariant);

            // Blob size of this variant's file.
            long blobSize = new File(fileDetail.filePath).length();

            // Default to image/jpeg when no content type is given.
            String contentType = fileDetail.fileContentType == null ? "image/jpeg" : fileDetail.fileContentType;

            SPImageAttachment spImageAttachment = SPImageAttachment.getNewImageAttachment(
                new SPImageAttachment.FactoryParams(
                    factory.getAttachmentId(), variantType, location, width, height, contentType,
                    blobSize, null, fileDetail.filePath, creationParams.getGeoLocation()
                )
            );
            factory.addAttachment(variantType, spImageAttachment);
        }
        return factory;
    }

    /**
     * Same as the params overload, except that the uuid is fresh from DatabaseManager and the
     * geolocation is NOT_SET. A null list throws as well.
     */
    @Deprecated
    public static ImageAttachmentFactory createImageFactory(List<AttachmentFileDetail> fileVariants, SPLocation location) {

        if (fileVariants == null || fileVariants.size() == 0) {
            throw new IllegalStateException("Cannot create attachment factory from list : "+fileVariants);
        }

        Object factoryVariants = ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS;
        ImageAttachmentFactory factory = new ImageAttachmentFactory(DatabaseManager.getInstance().newUuid());
        int width, height;
        ImageAttachmentType variantType;
        int listSize = fileVariants.size();
        for (int ii = 0; ii < listSize; ii++) {
            AttachmentFileDetail fileDetail = fileVariants.get(ii);
            // We need the image width and height to store with the DB; only the bounds are decoded.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileDetail.filePath, opts);

            // Now we have width and height
            width = opts.outWidth;
            height = opts.outHeight;

            // fromValue throws if it can't convert.
            variantType = ImageAttachmentType.fromValue(fileDetail.fileVariant);

            // Blob size of this variant's file.
            long blobSize = new File(fileDetail.filePath).length();

            // Default to image/jpeg when no content type is given.
            String contentType = fileDetail.fileContentType == null ? "image/jpeg" : fileDetail.fileContentType;

            SPImageAttachment spImageAttachment = SPImageAttachment.getNewImageAttachment(
                new SPImageAttachment.FactoryParams(
                    factory.getAttachmentId(), variantType, location,
                    width, height, contentType, blobSize, null,
                    fileDetail.filePath, SPLongLat.Companion.getNOT_SET()
                )
            );
            factory.addAttachment(variantType, spImageAttachment);
        }
        return factory;
    }

}
