/*
 * Turns an asset into the ordered list of full-size ImageData entries used for image preview. A
 * slim asset gets at most one request: the first media id of its first temp document, or else its
 * display attachment. A full asset gets one request per sorted media URL, then requests for
 * temp-document attachments that no request covers yet, and temp documents that are fully covered
 * are deleted. Every request is then wrapped with init params and fetch params into an ImageData.
 */
package app.asset.images

import android.net.Uri
import com.couchbase.lite.k0 as Result
import app.assets2.SlimAssetResolver
import app.database2.ModelRepository
import app.network2.ResponseParser
import app.remotefetch.AssetImageRequest
import app.remotefetch.SlimRemoteFetchParams
import app.text.StringUtils
import app.viewmodel.ImageData
import asset.media.AssetTempDataQuery
import com.obmevia.sightplanlib.model.asset.SPAsset
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.model.attachment.AttachmentVariant
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import app.scaling.ScaleType

class AssetImageListBuilder(
    val statusTagTransformer: SPAssetStatusTagTransformer,
    private val syncModelRepository: ModelRepository,
    private val imageListBuilder: AssetTempDataQuery,
    val slimAssetQueryTransformer: SlimAssetResolver,
    val assetTaskRepository: AssetTaskRepository,
    private val localDatabaseManager: LocalDatabaseManager
) {

    fun buildImageRequests(asset: SPAsset): ArrayList<ImageData> {
        val fullSizeImageInitParamsList = ArrayList<ImageData>()
        var imageUrlParams = mutableListOf<AssetImageRequest>()
        // Throws if the local database is not open, because both asset branches read temp asset
        // data from it.
        val localDatabase = localDatabaseManager.localDatabase!!

        when (asset) {
            is SPSlimAsset -> {
                // Only the first temp document and the first entry of its media array are used;
                // any other media are ignored.
                val tempAssetDictionary = imageListBuilder.queryTempAssetData(asset.id, localDatabase).firstOrNull() as Result?
                val attachmentId = tempAssetDictionary?.getArray("media")?.firstOrNull() as? String

                if (attachmentId != null) {
                    // Slim requests have an empty source URI, so they are found by cache key only.
                    val imageRequest = AssetImageRequest(Uri.EMPTY, ResponseParser.attachmentKey(attachmentId, AttachmentVariant.FULL))
                    imageUrlParams = mutableListOf(imageRequest)
                } else {
                    // Fall back to the single image defined by the asset
                    asset.attachmentIdForDisplay?.let {
                        val imageRequest = AssetImageRequest(Uri.EMPTY, ResponseParser.attachmentKey(it, AttachmentVariant.FULL))
                        imageUrlParams = mutableListOf(imageRequest)
                    }
                }
            }
            is SPFullAsset -> {
                val mediaUrls = asset.sortedMediaUrls ?: listOf()
                imageUrlParams = mediaUrls
                        .mapNotNull { mediaUrl ->
                            val id = mediaUrl.id?.split(":")?.last()
                            val fullUrl = mediaUrl.fullUrl

                            if (id != null && fullUrl != null) {
                                AssetImageRequest(Uri.parse(fullUrl), ResponseParser.attachmentKey(id, AttachmentVariant.FULL))
                            } else null
                        }
                        .toMutableList()

                // For any attachment ids that are in temp documents, but don't have a related image params object, add an image params with an empty URI
                for (tempDocument in imageListBuilder.queryTempAssetData(asset.id!!, localDatabase).map { it as Result }) {
                    // A temp document is kept as soon as one of its media ids gets a new request,
                    // and a document with no media array is deleted.
                    var shouldDeleteTempDocument = true
                    for (attachmentId in tempDocument.getArray("media")?.toList() as? List<String> ?: listOf()) {
                        // This is a substring match on the cache key. Requests added for earlier
                        // ids or earlier temp documents count too, so an id repeated across temp
                        // documents gets only one request.
                        if (imageUrlParams.any { it.cacheKey.contains(attachmentId) }) continue

                        shouldDeleteTempDocument = false
                        imageUrlParams.add(AssetImageRequest(Uri.EMPTY, ResponseParser.attachmentKey(attachmentId, AttachmentVariant.FULL)))
                    }

                    // Every attachment of this temp document already has image params, so the document is no longer needed
                    if (shouldDeleteTempDocument) {
                        // Throws if the temp document has no docId.
                        val docId = tempDocument.getString("docId")!!
                        imageListBuilder.assetMediaDataSource.localDocumentStore.deleteDocument(docId)
                    }
                }
            }
            else -> {
                throw IllegalStateException("At tempting to build list of images for asset that isn't slim or full")
            }
        }

        // Create InitParams for each image and add to the relevant list
        imageUrlParams.forEach { urlParams ->

            val initParams = StringUtils.createInitHelper().apply {
                assetRequest = urlParams
                scaleType = ScaleType.FULL_SIZE
            }.withGreyFailureDrawable()
            // The fetch params reuse the request's source URI and cache key.
            val fetchParams = SlimRemoteFetchParams(urlParams.source, urlParams.cacheKey)
            // Check if this full image is in the mediaUrl list; one that is not (a temp document's
            // photo, not uploaded yet, or a slim asset's) shows from the cache by its key.

            if (asset !is SPFullAsset || asset.mediaUrls.orEmpty().none { urlParams.source.toString() == it.fullUrl }) {
                fullSizeImageInitParamsList.add(ImageData(initParams, fetchParams, false))
                return@forEach
            }
            // One entry is added per mediaUrl whose fullUrl equals the source, so two media
            // sharing a full URL give two entries; only purpose "serial" sets the flag to true.
            asset.mediaUrls?.forEach {
                if (urlParams.source.toString() == it.fullUrl) {
                    when (it.purpose) {
                        "serial" -> ImageData(initParams, fetchParams, true).also {
                            fullSizeImageInitParamsList.add(it)
                        }
                        "profile" -> {
                            ImageData(initParams, fetchParams, false).also {
                                fullSizeImageInitParamsList.add(it)
                            }
                        }
                        else -> {
                            ImageData(initParams, fetchParams, false).also {
                                fullSizeImageInitParamsList.add(it)
                            }
                        }
                    }
                }
            }
        }

        // Order follows imageUrlParams: sorted media URLs first, then temp-document attachments.
        return fullSizeImageInitParamsList
    }
}
