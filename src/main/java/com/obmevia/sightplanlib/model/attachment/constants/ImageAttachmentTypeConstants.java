/*
 * Holds the variant keys for ImageAttachmentType. "original" is also the audio ORIGINAL key, so a
 * key alone does not tell image variants from audio ones.
 */
package com.obmevia.sightplanlib.model.attachment.constants;

public class ImageAttachmentTypeConstants {
    public static final String KEY_OPTIMIZED = "optimized";
    public static final String KEY_FULL = "full";
    public static final String KEY_PREVIEW = "preview";
    public static final String KEY_THUMBNAIL = "thumbnail";
    public static final String KEY_SITE_IMAGE = "siteImage";
    public static final String KEY_ORIGINAL = "original";
    public static final String KEY_NO_KNOWN_VARIANT = "no-known-variant";
}
