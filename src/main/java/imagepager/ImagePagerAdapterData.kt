/*
 * Holds one image pager page: the request builder, an optional note and an optional audio metadata
 * block.
 */
package imagepager

import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel

data class ImagePagerAdapterData(
    val params: ImageRequestBuilder,
    val note: CharSequence?,
    val audioMeta: AttachmentMetaModel.Block?)
