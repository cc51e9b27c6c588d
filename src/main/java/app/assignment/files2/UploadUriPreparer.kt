/*
 * Turns a content uri chosen for upload into a local file and passes that file on to the
 * prepare-file use case. The file name comes from the content resolver's display name, or failing
 * that from a name generated for the mime type's extension, and is given an extension that matches
 * the mime type. The content is then copied into a newly created file, and a missing name, type or
 * copy result ends in ContentUriTransformerException.
 */
package app.assignment.files2

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.obmevia.sightplanlib.util.files.ContentUriTransformerException
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PrepareFileForUploadUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PrepareUriForUploadUseCase
import files.FileExtensions
import files.FileNameFactory
import files.StreamUtils
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import okio.buffer
import okio.sink
import okio.source
import timber.log.Timber

class UploadUriPreparer(private val contentUriTransformer: FileNameFactory, val prepareFileForUploadUseCase: PrepareFileForUploadUseCase) : PrepareUriForUploadUseCase {
    /**
     * The name lookup and copy run right away when this is called, not on subscription, so their
     * failures, and a null uri through !!, are thrown to the caller rather than emitted by the
     * Single; only the prepare step runs inside the stream.
     */
    override fun prepareUriForUpload(requestValues: PrepareUriForUploadRequestValues) = requestValues.uri!!.let { uri ->
        FileExtensions.ensureExtension(uri.fileName(contentUriTransformer.context), uri.mimeType(contentUriTransformer.context))
            .let { assignedName -> copyToFile(uri, assignedName) }
            ?: throw ContentUriTransformerException("Failed to copy uri to file")
    }
            .let { Single.just(it) }
            .flatMap { prepareFileForUploadUseCase.prepareFileForUpload(PrepareFileForUploadRequestValues(it, requestValues.target)) }

    private fun Uri.fileName(context: Context): String {
        val lastPathSegment = displayName(context)
        // A name missing from both the display name and the mime type fallback stops here, before
        // any file is created.
        if (lastPathSegment.isNullOrEmpty()) {
            throw ContentUriTransformerException("Failed to get file name from uri")
        }
        return lastPathSegment
    }

    // Reads the display name from the content resolver, falling back to a name built from the mime type.
    private fun Uri.displayName(context: Context): String? {
        val cursor = context.contentResolver.query(this, null, null, null, null)
        if (cursor != null) {
            try {
                val columnIndex = cursor.getColumnIndex("_display_name")
                // An empty cursor has no row to read, so the cursor is closed and the name falls
                // back to the mime type.
                if (cursor.moveToFirst()) {
                    // Encoding everything but "/" and reparsing keeps only the decoded part after
                    // the last slash: a display name like "docs/a b.pdf" becomes "a b.pdf", and
                    // characters such as ? or # are not read as a query or fragment.
                    val displayName = Uri.parse(Uri.encode(cursor.getString(columnIndex), "/"))
                    cursor.close()
                    return displayName.lastPathSegment
                }
                cursor.close()
            } catch (e: Exception) {
                cursor.close()
                return nameFromMimeType(context)
            }
        }
        return nameFromMimeType(context)
    }

    private fun Uri.nameFromMimeType(context: Context): String? {
        // Without a known extension for the uri's type there is no fallback name, and fileName
        // then throws.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(this))
                ?: return null
        return Uri.parse(FileNameFactory.fileNameForExtension(extension)).lastPathSegment
    }

    /**
     * Both the name and the mime type are read before copying starts, so a missing type stops the
     * call before a file is made.
     */
    private fun Uri.mimeType(context: Context): String =
            context.contentResolver.getType(this)
                    ?: throw ContentUriTransformerException("Failed to get mime type from uri")

    // Copies the content behind the uri into a new local file; null when anything fails.
    private fun copyToFile(uri: Uri, fileName: String): File? {
        val streamUtils = contentUriTransformer.fileCopyHelper
        // A file that cannot be created ends the copy with null, which prepareUriForUpload turns
        // into an exception.
        val file = streamUtils.fileProvider.createFile(fileName) ?: return null
        // The sink is opened before the input stream, so every early return below has to close it.
        val sink = file.sink().buffer()
        val stream: InputStream? = try {
            streamUtils.context.contentResolver.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            Timber.e(e, "Could not open input stream for uri=%s", uri)
            StreamUtils.closeQuietly(sink)
            return null
        }
        if (stream == null) {
            Timber.e("No input stream created for uri=%s", uri)
            StreamUtils.closeQuietly(sink)
            return null
        }
        val source = stream.source()
        val written = try {
            // writeAll returns the number of bytes copied, which is used only in the log below;
            // flush pushes the buffered bytes to the file before the streams are closed.
            sink.writeAll(source).also { sink.flush() }
        } catch (e: IOException) {
            Timber.e("Copy write failed:: %s -> %s", uri, file)
            StreamUtils.closeQuietly(sink, source)
            return null
        }
        Timber.v("Wrote ${SharedHelpers.formatMegabytes(written)} to path=${file.absolutePath}")
        StreamUtils.closeQuietly(source, sink)
        return file
    }
}
