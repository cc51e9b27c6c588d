/*
 * Holds two activity helpers. The first applies a tablet theme from a stored preference and the
 * current window width. The second builds one image attachment factory from a pending photo's
 * full, preview and thumbnail files. For each file it reads the pixel size and byte length, and
 * every entry gets the current session location and the factory's single generated id.
 */
package app.attachment

import android.graphics.BitmapFactory
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import app.database2.DatabaseManager
import app.di2.AppSession
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import java.io.File

/**
 * Sets the tablet theme when the tablet layout preference is turned off
 * and the window is wide enough for a tablet layout.
 */
fun applyDisplayTheme(activity: AppCompatActivity) {
    // A missing preference reads as true, so the theme changes only after false has been stored
    // explicitly.
    val userPreferenceOverride = PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("obmevia_misc_preferences_tablet_layout", true)

    // setTheme affects only views inflated afterwards, so callers need to run this before
    // setContentView; when either test fails the activity keeps its existing theme.
    if (!userPreferenceOverride &&
        Device.windowWidthIsTabletCompatible()
    ) {
        activity.setTheme(R.style.AttachmentUtilsKtSetTheme)
    }
}

    fun createImageAttachmentFactory(media: AttachmentMediaData): ImageAttachmentFactory {
    // One new id is made per call, and all three image entries below reuse it through
    // attachmentId.
    val imageAttachmentFactory = ImageAttachmentFactory(DatabaseManager.newUuid())
    // media.photo must be a PendingAttachmentPhotos or the cast throws; the map yields exactly
    // three entries, one per image type.
    for (photoObj in mapOf(
        ImageAttachmentType.FULL to (media.photo as PendingAttachmentPhotos).fullQualityPath,
        ImageAttachmentType.PREVIEW to (media.photo as PendingAttachmentPhotos).previewQualityPath,
        ImageAttachmentType.THUMBNAIL to (media.photo as PendingAttachmentPhotos).thumbnailQualityPath
    )) {
        val key = photoObj.key
        // A null path makes this cast throw, so all three paths must be set.
        val value = photoObj.value as String
        val file = File(value)
        // Reads only the image dimensions without loading the bitmap
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds the returned bitmap is null and only outWidth and outHeight are
        // filled; an unreadable or missing file leaves them at -1, and file.length() then returns
        // 0.
        BitmapFactory.decodeFile(file.absolutePath, options)
        // The MIME type is fixed to image/jpeg whatever the file holds, and the entry is stored
        // under its type key.
        imageAttachmentFactory.addAttachment(
            key,
            SPImageAttachment.getNewImageAttachment(
                SPImageAttachment.FactoryParams(
                    imageAttachmentFactory.attachmentId,
                    key,
                    AppSession.getInstance().location,
                    options.outWidth,
                    options.outHeight,
                    "image/jpeg",
                    file.length(),
                    null,
                    file.absolutePath,
                    SPLongLat.NOT_SET
                )
            )
        )
    }
    return imageAttachmentFactory
}
