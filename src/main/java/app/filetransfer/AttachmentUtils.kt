/*
 * Helpers for showing attachments. One derives a mime type from a file path's extension. The other
 * builds an ImageRequestBuilder that either loads a remote image thumbnail or shows a bundled icon
 * chosen by mime type.
 */
package app.filetransfer

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import app.scaling.ScaleType as ImageScaleTypes
import app.remotefetch.AssetImageRequest
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R

object AttachmentUtils {

    fun getMimeType(filePath: String): String {
        val mimeTypeMap = MimeTypeMap.getSingleton()
        // getFileExtensionFromUrl returns empty when the file name holds characters it rejects,
        // such as spaces. The retry strips all whitespace, so "my photo.jpg" becomes "myphoto.jpg"
        // and gives "jpg".
        var file = MimeTypeMap.getFileExtensionFromUrl(filePath)
        if (file.isEmpty()) {
            file = MimeTypeMap.getFileExtensionFromUrl(filePath.replace("\\s".toRegex(), ""))
        }
        // Unknown or missing extensions give an empty string rather than null, so callers can
        // compare without null checks.
        return mimeTypeMap.getMimeTypeFromExtension(file ?: "") ?: ""
    }

    /**
     * Creates a thumbnail request for an image attachment that has an id and a download url,
     * otherwise a request for an icon chosen by mime type.
     */
    fun createPreviewRequest(
        mimeType: String,
        attachmentId: String?,
        downloadUrl: String?
    ): ImageRequestBuilder {
        val builder = ImageRequestBuilder()
        // A thumbnail needs an image mime type plus a non-empty id and url. If either is missing,
        // even an image falls through to an icon.
        if (mimeType.contains("image") && !attachmentId.isNullOrEmpty() && !downloadUrl.isNullOrEmpty()) {
            val source = Uri.parse(downloadUrl)
            val assetRemoteRequest = AssetImageRequest(source, attachmentId)
            builder.resetSource()
            builder.assetRequest = assetRemoteRequest
            builder.placeholderDrawable = ContextCompat.getDrawable(
                AppAccess.getAppContext(),
                R.drawable.download_asset_bmp
            )
        } else {
            builder.scaleType = ImageScaleTypes.CENTER_CROP
            val resourceId = if (mimeType == "text/csv") {
                R.drawable.upload_file_csvdoc
            } else if (mimeType == "application/pdf") {
                R.drawable.upload_file_pdf
            } else if (mimeType == "application/zip") {
                R.drawable.zip_asset
            } else if ((mimeType == "text/html" || mimeType == "application/binary") && AttachmentFactory.getAttachmentTypeFromId(
                    attachmentId
                ) == "splinkattachment"
            ) {
                R.drawable.ic_asset_text_file_html
            } else if (mimeType.startsWith("application/vnd.ms-excel") || mimeType == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") {
                R.drawable.upload_file_xlsdoc
            } else if (mimeType == "application/msword" || mimeType.startsWith("application/vnd.ms-word") || mimeType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") {
                R.drawable.sp_blue_word
            } else if (!mimeType.contains("image")) {
                R.drawable.upload_file_bmp
            } else {
                // Reached only for image types that lack an id or url, so they show the download
                // placeholder instead of a thumbnail.
                R.drawable.download_asset_bmp
            }
            val drawable = ContextCompat.getDrawable(
                AppAccess.getAppContext(),
                resourceId
            )
            builder.resetSource()
            builder.drawable = drawable
        }
        return builder
    }
}
