/*
 * Names the stored variants of an image attachment, converts model strings to constants, and
 * groups variant keys into fixed sets. The sets read modelValue from constants declared above
 * them, which works because enum constants are created before the other static fields.
 */
package com.obmevia.sightplanlib.model.attachment.constants;

import static com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentTypeConstants.KEY_FULL;
import static com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentTypeConstants.KEY_NO_KNOWN_VARIANT;
import static com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentTypeConstants.KEY_OPTIMIZED;
import static com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentTypeConstants.KEY_ORIGINAL;
import static com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentTypeConstants.KEY_PREVIEW;
import static com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentTypeConstants.KEY_SITE_IMAGE;
import static com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentTypeConstants.KEY_THUMBNAIL;

public enum ImageAttachmentType implements AttachmentSubType {

    OPTIMIZED(KEY_OPTIMIZED),

    FULL(KEY_FULL),
    PREVIEW(KEY_PREVIEW),
    THUMBNAIL(KEY_THUMBNAIL),
    SITE_IMAGE(KEY_SITE_IMAGE),
    ORIGINAL(KEY_ORIGINAL),
    NO_VARIANT_TYPE(KEY_NO_KNOWN_VARIANT);

    /**
     * Keys of OPTIMIZED, FULL, PREVIEW and THUMBNAIL, in that order.
     */
    public static final String[] TASK_DEPS_IMAGE_DOC_SET = new String[]{OPTIMIZED.modelValue,
        FULL.modelValue, PREVIEW.modelValue, THUMBNAIL.modelValue};
    /**
     * Same as the set above without THUMBNAIL.
     */
    public static final String[] FULL_IMAGE_DOC_SET = new String[]{OPTIMIZED.modelValue,
        FULL.modelValue, PREVIEW.modelValue};

    /**
     * Key written into the model, e.g. SITE_IMAGE holds "siteImage".
     */
    public final String modelValue;

    ImageAttachmentType(String mv) { this.modelValue = mv; }

    /**
     * Matches six of the seven keys exactly. "no-known-variant" has no case, so NO_VARIANT_TYPE is
     * never returned, and that key throws like null or any unknown string.
     */
    public static ImageAttachmentType fromValue(String modelValue) {
        if (modelValue == null) {
            throw new IllegalArgumentException("modelValue is null; no matching ImageAttachmentType");
        }
        switch (modelValue) {
            case KEY_OPTIMIZED:
                return OPTIMIZED;
            case KEY_FULL:
                return FULL;
            case KEY_PREVIEW:
                return PREVIEW;
            case KEY_THUMBNAIL:
                return THUMBNAIL;
            case KEY_SITE_IMAGE:
                return SITE_IMAGE;
            case KEY_ORIGINAL:
                return ORIGINAL;
        }
        throw new IllegalArgumentException("modelValue did not produce a valid image attachment type");
    }

}
