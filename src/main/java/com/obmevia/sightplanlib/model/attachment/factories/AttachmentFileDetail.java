package com.obmevia.sightplanlib.model.attachment.factories;

import androidx.annotation.Nullable;

/**
 *
 * A helper class to pass information to the factories, when creating them from files
 *
 */
public class AttachmentFileDetail
{

    /**
     * fileVariant must be a key of the variant enum for the factory it is passed to, or that
     * enum's fromValue throws.
     */
    public final String fileVariant;
    public final String filePath;
    // The content-type may be null, and it should either be set by the creating object or derived from another source.
    // The assumption is that if it is set, it is accurate.
    public final @Nullable String fileContentType;


    /**
     * The constructor takes the path first and the variant second, the reverse of the field order.
     */
    public AttachmentFileDetail(String filePath, String fileVariant, @Nullable String fileContentType)
    {
        this.filePath = filePath;
        this.fileVariant = fileVariant;
        this.fileContentType = fileContentType;
    }

    @Override
    public String toString()
    {
        return "AttachmentFactoryModel{" +
            "filePath='" + filePath + '\'' +
            ", fileVariant='" + fileVariant + '\'' +
            ", fileContentType='" + fileContentType + '\'' +
            '}';
    }
}
