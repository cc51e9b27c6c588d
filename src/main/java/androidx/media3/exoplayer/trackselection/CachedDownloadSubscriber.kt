package androidx.media3.exoplayer.trackselection

import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

import java.io.File
import java.io.IOException

import app.assignment.files2.DownloadFileFromAttachmentUseCaseImpl

import app.media2.MediaCache

import files.FileExtensions
import files.TempFileDeleter

import okhttp3.ResponseBody

import okio.BufferedSink
import okio.buffer
import okio.sink

import timber.log.Timber

/**
 * Writes a downloaded attachment body to the media cache and emits the cached file. owner is the
 * DownloadFileFromAttachmentUseCaseImpl, first the file name, second the mime type and third the
 * response body. (Its merged twins, the icon-set fetch and the place map's last-location listener,
 * run as the lambdas IconFactory.getUriForIconWithRemoteFetch and PlaceSelectionView already hold.)
 */
class CachedDownloadSubscriber(val owner: Any?, val first: Any?,
                               val second: Any?, val third: Any?) :
    SingleOnSubscribe<File> {

    override fun subscribe(emitter: SingleEmitter<File>) {
        (this.owner as DownloadFileFromAttachmentUseCaseImpl).apply {
            val name = FileExtensions.ensureFileExtension(first as String, second as String)
            val responseBody = third as ResponseBody

            // Write the response body to a temp file; a failed write removes the file again
            val file: File? = fileCopyHelper.fileProvider.createFile(name)
            if (file != null) {
                val sink: BufferedSink = file.sink().buffer()
                try {
                    sink.use { it.writeAll(responseBody.source()) }
                } catch (e: IOException) {
                    if (!file.delete()) {
                        Timber.e("Failed to delete temp download file: ${file.absolutePath}")
                    }
                    emitter.onError(e)
                    return
                }
            }
            // A null temp file makes this throw. Single.create reports an exception thrown from
            // its subscriber to the emitter as an error.
            val f = file!!

            // Add file to cache
            MediaCache.addFile("", f.absolutePath, true)

            // Delete the temporary file
            TempFileDeleter.deleteTempFile(f)

            val cachedUri = MediaCache.lookupUri(f.name)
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
