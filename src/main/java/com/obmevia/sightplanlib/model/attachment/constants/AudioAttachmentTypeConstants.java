/*
 * Holds the variant keys that AudioAttachmentType stores and matches in fromValue.
 */
package com.obmevia.sightplanlib.model.attachment.constants;

public class AudioAttachmentTypeConstants {
    public static final String KEY_ORIGINAL = "original";
    public static final String KEY_MP4 = "mp4";
    public static final String KEY_IVR = "ivr";
}
