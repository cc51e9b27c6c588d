/*
 * Turns a list of attachment fetch results into one reactive value. As an Observable source it
 * emits all results wrapped in a ResultsResponse and completes. As a Single source it uses mode to
 * choose between building photo AttachmentMediaData and returning one audio file path. Failures
 * reach the subscriber as MapUpdateException with code 3.
 */
package app.completion3

import android.net.Uri
import app.assignment.files2.ResultsResponse
import app.map.MapUpdateException
import com.obmevia.sightplanlib.model.attachment.FetchResult
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import timber.log.Timber

/**
 * mode 0 selects photo handling; every other value, including the 1 passed by
 * AudioResultsSingleFunction, selects audio handling.
 */
class AttachmentResultSubscriber(val results: List<FetchResult>,
                                 val mode: Int): SingleOnSubscribe<Any>,
    ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        emitter.onNext(ResultsResponse(results))
        emitter.onComplete()
    }

    /**
     * Each branch ends with exactly one onSuccess or onError call.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (mode) {
            // photo results
            0 -> {
                // Each variant slot keeps the path of the last result of that type, so a later
                // FULL overwrites an earlier one; results whose source is not an SPImageAttachment
                // go to the logged else branch.
                var initializedWebImagePath: String? = null
                var largeImagePath: String? = null
                var thumbImagePath: String? = null
                for (result in results) {
                    val spImageAttachment = result.fetchSource as? SPImageAttachment
                    when (spImageAttachment?.variantType) {
                        ImageAttachmentType.FULL -> largeImagePath = result.localUri?.path
                        ImageAttachmentType.THUMBNAIL -> thumbImagePath = result.localUri?.path
                        ImageAttachmentType.PREVIEW -> initializedWebImagePath = result.localUri?.path
                        else -> Timber.e("Unexpected image attachment type = ${spImageAttachment?.variantType}")
                    }
                }
                // All three variants must have paths: for example, FULL and THUMBNAIL without
                // PREVIEW leave the preview path null and fail the Single.
                if (initializedWebImagePath.isNullOrEmpty()
                        || largeImagePath.isNullOrEmpty()
                        || thumbImagePath.isNullOrEmpty()) {
                    //We need non-empty paths for each of these types to continue
                    emitter.onError(MapUpdateException("Missing an attachment photo file path.  Cannot continue", 3))
                } else {
                    //For now we can grab any source attachment to find the uuid we need
                    val remotePhoto = "spimageattachment:${AttachmentFactory.getUUIDFromId(results[0].fetchSource!!.docId())}"
                    val photos = RemoteAttachmentPhotos(remotePhoto)
                    // Both the remote photo key and the media data use the uuid taken from the
                    // first result's source document id.
                    val mediaData = AttachmentMediaData(AttachmentFactory.getUUIDFromId(results[0].fetchSource!!.docId())!!,
                            photos,null)
                    emitter.onSuccess(mediaData)
                }
            }
            // audio results
            else -> {
                var audioUri: Uri? = null
                for (result in results) {
                    // Keeps the first non-null local URI; later results are ignored.
                    if (audioUri == null) {
                        audioUri = result.localUri
                    }
                }
                if (audioUri == null) {
                    emitter.onError(MapUpdateException("No audio file available", 3))
                } else {
                    emitter.onSuccess(audioUri.path!!)
                }
            }
        }
    }

}
