package com.obmevia.sightplanlib.model.attachment.factories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel;
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType;

/**
 * Base class for all attachment factories
 */

public abstract class AttachmentFactory {

    /**
     * Implemented by each factory; displayIndex is passed through to the block unchanged.
     */
    public abstract AttachmentMetaModel.Block createAttachmentBlock(String attachmentId, String targetDocumentId, int displayIndex);

    /**
     * Method to save an attachment to the database and cache
     *
     * @param attachmentInfo Object containing information about the attachment parent
     * @return True if the save operation was asycnhonously started succesfully
     */
    public abstract boolean saveAttachmentsWithAttachmentInfo(AttachmentInfo attachmentInfo);

    /**
     * A generic method which returns whatever we might choose to upload/download
     * Each factory should return slightly differently
     * If the factory is using an IVR for audio attachments for instance, it uses that and not the original audio file for upload.
     *
     * @return An SPAttachment object
     */
    public abstract SPAttachment getAttachmentForUpload();

    /**
     * Get the UUID for a given id.
     *
     * @param attachmentId the id (ie: "spimageattachment:8ac1a2...:thumbnail") to extract
     * @return a UUID extracted from the attachment id
     */
    @Nullable
    public static String getUUIDFromId(@Nullable String attachmentId) {
        if (attachmentId == null) {
            return null;
        }
        String delimiter = ":";
        // Ids have the form type:uuid[:variant]; "spimageattachment:abc:thumbnail" splits into
        // three parts and gives "abc". The id must contain at least one ':' for parts[1] to exist.
        String[] parts = attachmentId.split(delimiter);
        // 0 is the document type spaudioattachment, 1 is the UUID, 2 is the variant.
        return parts[1];
    }

    /**
     * Get the document type portion of an id.
     *
     * @param attachmentId the id (ie: "spimageattachment:8ac1a2...:thumbnail") to extract
     * @return The document type portion of the id (ie: 'spimageattachment:)
     */
    public static String getAttachmentTypeFromId(String attachmentId) {
        if (attachmentId == null) {
            return null;
        }
        String delimiter = ":";
        // An id without ':' splits into one part, so the whole string is returned.
        String[] parts = attachmentId.split(delimiter);
        // 0 is the document type spaudioattachment, 1 is the UUID, 2 is the variant.
        return parts[0];
    }

    /**
     * Get just the variant of this attachment
     *
     * @param attachmentId the id (ie: "spimageattachment:8ac1a2...:thumbnail") to extract
     * @return The variant type your looking for (ie: "thumbnail")
     */
    public static String getVariantTypeFromId(String attachmentId) {
        if (attachmentId == null) {
            return null;
        }
        String delimiter = ":";
        String[] parts = attachmentId.split(delimiter);
        // Only a three-part id has a variant. "spimageattachment:abc" gives null, and so does
        // "spimageattachment:abc:" because split drops trailing empty parts. An id with four or
        // more parts also gives null.
        if (parts.length == 3) {
            // 0 is the document type spaudioattachment, 1 is the UUID, 2 is the variant.
            return parts[2];
        }
        return null;
    }

    /**
     * Get the ID of the attachment which would represent the full image (the original).
     *
     * @param uuid the id (ie: "spimageattachment:8ac1a2..") to extract
     * @return the id plus ':original', e.g. in the form: spimageattachment:8ac1a2js:original
     */
    @Nullable
    public static String getOriginalVariantDocId(@Nullable String uuid) {
        if (uuid == null) {
            return null;
        }
        // Example: "spimageattachment:abc" becomes "spimageattachment:abc:original". The argument
        // is expected as type:uuid without a variant segment.
        return uuid.concat(":"+ImageAttachmentType.ORIGINAL.modelValue);
    }

    /**
     * Class holding information to allow the factory to create and save and image/site image
     * with the correct parent (and aid, if this is an image)
     */
    public static class AttachmentInfo {
        /**
         * Set only in the constructor; all three are final.
         */
        public final @NonNull String targetDocId;
        public final @Nullable String targetDocParentId;
        public final @NonNull String targetDocType;

        public AttachmentInfo(
            @NonNull String documentId,
            @Nullable String documentParentId,
            @NonNull String targetDocType
        ) {
            this.targetDocId = documentId;
            this.targetDocParentId = documentParentId;
            this.targetDocType = targetDocType;
        }
    }

}
