/*
 * Holds the collaborators used to build asset thumbnail requests, several of them public for the
 * list item transformer, and derives a thumbnail cache key. The key uses an attachment id when one
 * is found. Otherwise it is built from the asset's document id and last modification date, so it
 * changes whenever that date changes.
 */
package app.asset.view

import app.assets.filter.AssetTypeCollectionIdRetriever
import app.attachments.AttachmentIdParser
import app.media2.ClientHolder
import app.network2.ResponseParser
import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAsset
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.attachment.AttachmentVariant

class SpAssetThumbnailImageParamsFetcher(
    val spAttachmentUriBuilder: ClientHolder,
    private val attachmentIdParser: AttachmentIdParser,
    val syncModelRepository: SyncModelRepository,
    private val assetCacheKeyBuilder: ResponseParser,
    val assetTypeRepository: AssetTypeRepositoryImpl,
    val assetTypesCollectionIdRetriever: AssetTypeCollectionIdRetriever
) {

    /**
     * Full assets take the id from their first sorted media, if there is one.
     */
    fun getThumbnailCacheKey(slimAsset: SPAsset): String {
        // Slim assets use attachmentIdForDisplay, while any other SPAsset subtype yields null and
        // takes the fallback key.
        val attachmentId = when (slimAsset) {
            is SPSlimAsset -> {
                slimAsset.attachmentIdForDisplay
            }

            is SPFullAsset ->{
                // the attachment id is the last ":"-separated part of the media id
                slimAsset.sortedMediaUrls.firstOrNull()?.id?.let {
                    // For example, "x:y:abc" gives "abc", and an id with no colon is used whole.
                    it.split(":").last()
                }
            }

            else -> {
                null
            }
        }

        // Fallback example: doc id "d1" with modification date m gives "d1:0:" + the variant's
        // string form + ":" + m.
        return attachmentId?.let {
            ResponseParser.attachmentKey(
                attachmentUuid = it,
                variant = AttachmentVariant.THUMBNAIL
            )
        } ?: ( slimAsset.assetDocId + ":" + 0 + ":" + AttachmentVariant.THUMBNAIL + ":" + slimAsset.lastModifiedDate)
    }

}
