/*
 * Holds sample media values: its one method builds an image MediaAttachment whose variant map keys
 * each ImageAttachmentType to a MediaValue.Image for the same file path at that variant's size.
 */
package com.obmevia.sightplanlib.model.completions.completionFlow

import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType

// "Values" junk to test prod code with

class CompletionValues
{

    // Builds one IMAGE attachment with FULL, PREVIEW and THUMBNAIL variants; displayIndex and
    // title keep their defaults of 0 and null.
    fun testAttachments()
    {
        // Each map key equals the type passed as that image's last argument, so a lookup by
        // subtype returns the matching variant, e.g. PREVIEW gives the 320, 320 JPEG.
        MediaAttachment(
            AttachmentType.IMAGE,
            mapOf(
                ImageAttachmentType.FULL to
                        MediaValue.Image("some-file-path",
                                         "image/jpeg",
                                         1024,
                                         768,
                                         ImageAttachmentType.FULL
                                        ),
                ImageAttachmentType.PREVIEW to
                        MediaValue.Image("some-file-path",
                                         "image/jpeg",
                                         320,
                                         320,
                                         ImageAttachmentType.PREVIEW
                                        ),
                ImageAttachmentType.THUMBNAIL to
                        MediaValue.Image("some-file-path",
                                         "image/jpeg",
                                         140,
                                         140,
                                         ImageAttachmentType.THUMBNAIL
                                        )
            ))
    }

}
