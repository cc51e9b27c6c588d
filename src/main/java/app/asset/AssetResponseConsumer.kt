/*
 * Runs as the doOnSuccess step of loadAsset, before AssetDetailsConsumer. It turns each sorted
 * media URL of the loaded asset into AttachmentMediaData, storing the list in noPhotos and a
 * separate mutable copy in photos.
 */
package app.asset

import app.models.RemoteUrlPhotos
import com.obmevia.sightplanlib.model.asset.AssetResponse
import com.obmevia.sightplanlib.model.attachment.AttachmentVariant
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import io.reactivex.rxjava3.functions.Consumer

// Applies the loaded asset and builds its attachment list
class AssetResponseConsumer(
    private val viewModel: AssetEditViewModel,
) : Consumer<AssetResponse> {
    override fun accept(result: AssetResponse) {
        viewModel.asset = result.asset

        // Build attachment data from the asset's media URLs
        val asset = result.asset
        viewModel.noPhotos = asset.sortedMediaUrls.mapNotNull {
            // Keeps the text after the last colon and drops entries without an id. For example,
            // "asset:42" gives the id "42" and keys "42:" plus each variant string.
            val id = it.id?.split(":")?.last() ?: return@mapNotNull null
            AttachmentMediaData(
                id,
                RemoteUrlPhotos(
                    it.thumbnailUrl.toString(), id + ":" + AttachmentVariant.THUMBNAIL.str,
                    it.fullUrl.toString(), id + ":" + AttachmentVariant.FULL.str
                ),
                null
            ).apply {
                // Any purpose other than exactly "photo", including null, marks the entry as a
                // partner photo.
                isPartnerPhoto = it.purpose != "photo"
            }
        }
        // A separate mutable list, so later edits to photos leave noPhotos as loaded.
        viewModel.photos = viewModel.noPhotos.toMutableList()
    }
}
