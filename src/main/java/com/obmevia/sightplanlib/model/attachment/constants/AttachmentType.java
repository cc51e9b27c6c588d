/*
 * Maps each top-level attachment kind to the document-type string stored in the model, and parses
 * such a string back to its constant. Null or unknown strings are rejected with
 * IllegalArgumentException.
 */
package com.obmevia.sightplanlib.model.attachment.constants;

import static com.obmevia.sightplanlib.model.attachment.constants.BaseAttachmentTypeConstants.SP_AUDIO_ATTACHMENT;
import static com.obmevia.sightplanlib.model.attachment.constants.BaseAttachmentTypeConstants.SP_FILE_ATTACHMENT;
import static com.obmevia.sightplanlib.model.attachment.constants.BaseAttachmentTypeConstants.SP_IMAGE_ATTACHMENT;
import static com.obmevia.sightplanlib.model.attachment.constants.BaseAttachmentTypeConstants.SP_LINK_ATTACHMENT;
import static com.obmevia.sightplanlib.model.attachment.constants.BaseAttachmentTypeConstants.SP_VIDEO_ATTACHMENT;

/**
 * Attachment Types enum
 */
public enum AttachmentType {
    IMAGE(SP_IMAGE_ATTACHMENT),
    AUDIO(SP_AUDIO_ATTACHMENT),
    VIDEO(SP_VIDEO_ATTACHMENT),
    FILE(SP_FILE_ATTACHMENT),
    LINK(SP_LINK_ATTACHMENT);

    /**
     * Document-type prefix for this kind, e.g. IMAGE holds "spimageattachment".
     */
    public final String modelValue;

    AttachmentType(String s) {
        this.modelValue = s;
    }

    /**
     * This is an instance method, so it is called on an existing constant, but the result depends
     * only on typeString. Matching is exact and case-sensitive, e.g. "spvideoattachment" gives
     * VIDEO.
     */
    public AttachmentType forValue(String typeString) {
        if (typeString == null) {
            throw new IllegalArgumentException("Null value passed to attachmentType enum!");
        }
        switch (typeString) {
            case SP_AUDIO_ATTACHMENT:
                return AUDIO;
            case SP_IMAGE_ATTACHMENT:
                return IMAGE;
            case SP_LINK_ATTACHMENT:
                return LINK;
            case SP_FILE_ATTACHMENT:
                return FILE;
            case SP_VIDEO_ATTACHMENT:
                return VIDEO;
        }
        // Reached for any non-null string that is not one of the five constants.
        throw new IllegalArgumentException("No attachment type for "+typeString);
    }
}
