/*
 * Names the stored variants of an audio attachment and converts between each constant and its
 * model string. It is one of the AttachmentSubType enums.
 */
package com.obmevia.sightplanlib.model.attachment.constants;

import static com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentTypeConstants.KEY_IVR;
import static com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentTypeConstants.KEY_MP4;
import static com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentTypeConstants.KEY_ORIGINAL;

public enum AudioAttachmentType implements AttachmentSubType {
    ORIGINAL(KEY_ORIGINAL),
    MP4(KEY_MP4),
    IVR(KEY_IVR);

    /**
     * Variant key written into the model, e.g. IVR holds "ivr".
     */
    public final String modelValue;

    AudioAttachmentType(String mv) { this.modelValue = mv; }

    /**
     * Matches the three keys exactly, e.g. "mp4" gives MP4. Null and any other string throw
     * IllegalArgumentException.
     */
    public static AudioAttachmentType fromValue(String modelValue) {
        if (modelValue == null) {
            throw new IllegalArgumentException("modelValue is null; no matching AudioAttachmentType");
        }
        switch (modelValue) {
            case KEY_MP4:
                return MP4;
            case KEY_ORIGINAL:
                return ORIGINAL;
            case KEY_IVR:
                return IVR;
        }
        throw new IllegalArgumentException("modelValue did not produce a valid audio attachment type");
    }

}
