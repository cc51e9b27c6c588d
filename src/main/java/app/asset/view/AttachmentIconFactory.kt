/*
 * Turns an attachment's media type, id and URL into an ImageRequestBuilder for showing it. An
 * image with both a non-empty id and a non-empty URL becomes a remote AssetImageRequest with a
 * placeholder. Every other attachment gets a fixed drawable, picked by an ordered chain of
 * media-type checks and shown at icon scale.
 */
package app.asset.view

import android.content.Context
import android.net.Uri
import androidx.core.content.ContextCompat
import app.scaling.ScaleType
import app.remotefetch.AssetImageRequest
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R

class AttachmentIconFactory(val context: Context) {
    // Images with an id and a URL are loaded remotely; anything else shows an icon for its media type
    fun createAttachmentParams(forMediaType: String, withTaskId: String?, withUrl: String?): ImageRequestBuilder {
        // contains("image") is a substring test, so "image/png" matches. An image missing its id
        // or URL skips this branch and ends on the generic attachment icon below.
        if (forMediaType.contains("image") && !withTaskId.isNullOrEmpty() && !withUrl.isNullOrEmpty()) {
            val url = Uri.parse(withUrl)
            val assetImageRequest = AssetImageRequest(url, withTaskId)
            val params = ImageRequestBuilder()
                .apply { imageRequest = assetImageRequest }
                .withPlaceholderDrawable(ContextCompat.getDrawable(AppAccess.appContext, R.drawable.ic_nav_attachments))

            return params
        }

        val form = ImageRequestBuilder().withScaleType(ScaleType.ICON)

        // The first matching branch wins. For example, "text/html" whose id is not a
        // splinkattachment passes every earlier check and ends at media_type_unknown.
        val drawableResId = when {
            forMediaType == "text/csv" -> R.drawable.csv
            forMediaType == "application/pdf" -> R.drawable.pdf_attach
            forMediaType == "application/zip" -> R.drawable.zip_attach
            (forMediaType == "text/html" || forMediaType == "application/binary") &&
                AttachmentFactory.getAttachmentTypeFromId(withTaskId) == "splinkattachment" -> {
                R.drawable.link
            }
            // equals with ignoreCase false is case-sensitive, so it behaves the same as ==.
            forMediaType.equals("application/vnd.ms-excel", false) || forMediaType == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                R.drawable.xls
            }
            forMediaType == "application/msword" || forMediaType.equals("application/vnd.ms-word", false) || forMediaType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                R.drawable.word_attach
            }
            !forMediaType.contains("image") -> {
                R.drawable.media_type_unknown
            }
            else -> R.drawable.ic_nav_attachments
        }

        val icon = ContextCompat.getDrawable(context, drawableResId)
        return form.withDrawable(icon)
    }
}
