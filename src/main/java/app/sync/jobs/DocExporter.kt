/*
 * Writes the document behind each query row to outputDir as a JSON file named by its encoded id,
 * plus any ImageAttachment blob as a .bin file in a subdirectory of the same name. As a Consumer,
 * one instance handles each row passed to accept in turn; write and copy failures are logged, not
 * thrown.
 */
package app.sync.jobs

import app.database2.DatabaseManager
import app.files2.ObmeViaUtils
import app.text.StringUtils
import com.couchbase.lite.k0
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.function.Consumer
import timber.log.Timber

/**
 * Helper class to dump out query rows to file.
 */
class DocExporter(
    val owner: DocumentUploadAction,
    val outputDir: String
) : Consumer<k0> {
    override fun accept(row: k0) {
        val doc = DatabaseManager.getInstance().getDocument(row.g("id"))
        val json = DatabaseManager.toJson(doc.o())
        val docId = doc.b
        var encodedId: String? = null
        if (docId != null) {
            // Names here are encoded with DocumentUploadAction.sharedLockSecond, where RowExporter
            // uses sharedLockFirst.
            encodedId = DocumentUploadAction.sharedLockSecond.encode(docId.toByteArray())
        }
        val bodyFile = File(outputDir + "/" + encodedId + ".json")
        try {
            // Append mode: if the file already exists, for example from another row with the same
            // document, this body is added after the earlier content.
            val fw = FileWriter(bodyFile, true)
            try {
                fw.write(json)
                fw.flush()
            } finally {
                fw.close()
            }
        } catch (ex: IOException) {
            Timber.e(ex, "Failed to write body \n %s", json)
            // Clearing encodedId after a failed write skips the attachment, so no .bin is written
            // without its .json.
            encodedId = null
        }
        if (encodedId != null) {
            var bdy = doc.f()
            var blob = bdy.d("ImageAttachment")
            // The blob is looked up in the body first and only then under _attachments.
            if (blob == null) {
                val attach = doc.h("_attachments")
                if (attach != null) {
                    blob = attach.d("ImageAttachment")
                }
            }
            if (blob != null) {
                val attachmentsDir = File(StringUtils.joinThree(outputDir, "/", encodedId))
                // mkdir also returns false when the directory already exists, so a second row for
                // the same document copies no attachment.
                if (!attachmentsDir.mkdir()) {
                    Timber.e("Failed to create attachments directory.. we will not be able to send these up.")
                } else {
                    val digest = blob.a_5
                    val binFile: String = StringUtils.joinThree(
                        attachmentsDir.absolutePath,
                        "/",
                        (DocumentUploadAction.sharedLockSecond.encode("ImageAttachment".toByteArray())
                                .toString() + "-" + (if (digest != null) DocumentUploadAction.sharedLockSecond.encode(digest.toByteArray()) else null)) + ".bin"
                    )
                    if (!ObmeViaUtils.copyBlobToFile(binFile, blob)) {
                        Timber.e("Failed to copy %s, to %s", blob, binFile)
                    }
                }
            }
        }
    }
}
