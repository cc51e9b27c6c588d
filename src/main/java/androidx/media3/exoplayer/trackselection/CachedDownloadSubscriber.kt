package androidx.media3.exoplayer.trackselection

import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

import java.io.File
import java.io.IOException

import app.assignment.files2.DownloadFileFromAttachmentUseCaseImpl

import app.media2.MediaCache

import network.FormFieldViewHolder

import okio.BufferedSink
import okio.buffer
import okio.sink

import timber.log.Timber

/**
 * The four slots have no fixed type. Each callback casts them differently, so an instance only
 * works for the callback its arguments were built for.
 */
class CachedDownloadSubscriber(val owner: Any?, val first: Any?,
                               val second: Any?, val third: Any?) :
    CompletableOnSubscribe, com.google.android.gms.tasks.OnSuccessListener<Any?>,
    SingleOnSubscribe<File> {

    /**
     * Reorders the arguments so the IconFactory lands in `owner` and the first string in `first`,
     * matching the casts in the Completable `subscribe`.
     */
    constructor(first: String?, owner: com.obmevia.sightplanlib.model.classification.IconFactory?,
                second: String?, third: String?) : this(owner, first, second, third)

    override fun onSuccess(result: Any?) {
        val mapView = this.third as com.mapbox.mapboxsdk.maps.Style
        com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionView.handleMapReadyLocation(this.owner as com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionView,
                this.first as com.obmevia.sightplanlib.model.location.SPLocation,
                this.second as com.mapbox.mapboxsdk.maps.MapboxMap,
                mapView, result as android.location.Location)
    }

    override fun subscribe(emitter: CompletableEmitter) {
        com.obmevia.sightplanlib.model.classification.IconFactory.runRemoteFetch(this.first as String,
                this.owner as com.obmevia.sightplanlib.model.classification.IconFactory,
                this.second as String,
                this.third as String,
                emitter
        )
    }

    override fun subscribe(emitter: SingleEmitter<File>) {
        (this.owner as DownloadFileFromAttachmentUseCaseImpl).apply {
            val name = fileExtensionHelper.ensureFileExtension(first as String, second as String)
            val responseBody = third as FormFieldViewHolder

            // Write the response body to a temp file; a failed write removes the file again
            val fileUtil = fileUtilWrapper
            val file: File? = fileUtil.tempFileProvider.createTempFile(name)
            if (file != null) {
                val sink: BufferedSink = file.sink().buffer()
                try {
                    sink.writeAll(responseBody.source())
                    sink.close()
                } catch (e: IOException) {
                    if (!file.delete()) {
                        Timber.e("Failed to delete temp download file: ${file.absolutePath}")
                    }
                }
            }
            // A null temp file makes this throw. Single.create reports an exception thrown from
            // its subscriber to the emitter as an error.
            val f = file!!

            // Add file to cache
            MediaCache.addFile("", f.absolutePath, true)

            // Delete the temporary file
            fileDeletionHelper.deleteTempFile(f)

            val cachedUri = MediaCache.getFileUri(f.name)
            // A missing cache entry and a URI without a path both end in onError. The return keeps
            // onSuccess from also firing.
            if (cachedUri?.path == null) {
                emitter.onError(IllegalStateException("File for ${f.name} not found in cache!"))
                return
            }

            emitter.onSuccess(File(cachedUri.path!!))
        }
    }
}
