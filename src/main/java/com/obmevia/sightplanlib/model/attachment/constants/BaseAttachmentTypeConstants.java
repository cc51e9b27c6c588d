/*
 * Holds the document-type strings for the five attachment kinds. AttachmentType stores them and
 * switches on them, so they must stay distinct.
 */
package com.obmevia.sightplanlib.model.attachment.constants;

public class BaseAttachmentTypeConstants {
    public static final String SP_IMAGE_ATTACHMENT = "spimageattachment";
    public static final String SP_FILE_ATTACHMENT = "spfileattachment";
    public static final String SP_LINK_ATTACHMENT = "splinkattachment";
    public static final String SP_VIDEO_ATTACHMENT = "spvideoattachment";
    public static final String SP_AUDIO_ATTACHMENT = "spaudioattachment";
}
