/*
 * Exports each distinct document from query rows to outputDir: its body as <encoded id>.json, and
 * any ImageAttachment blob as a .bin file in a directory named by the same encoded id, with names
 * encoded by DocumentUploadAction.sharedLockFirst. seenIds comes from the caller and is filled as
 * rows arrive, so an id already in it, from an earlier row or placed there beforehand, is skipped.
 */
package app.sync.jobs

import app.database2.DatabaseManager
import app.files2.ObmeViaUtils
import app.text.StringUtils
import com.couchbase.lite.k0
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.HashSet
import java.util.function.Consumer
import timber.log.Timber

/**
 * Helper class to dump out query rows to file.
 */
class RowExporter(
    val owner: DocumentUploadAction,
    val seenIds: HashSet<String>,
    val outputDir: String
) : Consumer<k0> {
    override fun accept(row: k0) {
        val id = row.g("id")
        // Check and add are separate steps on a plain HashSet, so accept expects one thread at a
        // time.
        if (!seenIds.contains(id)) {
            seenIds.add(id)
            val doc = DatabaseManager.getInstance().getDocument(id)
            val body = doc.o()
            val json = DatabaseManager.toJson(body)
            // The file name comes from the body's "id" field, not the row id. Without it,
            // encodedId stays null and the body and attachments are skipped.
            val docId = body["id"] as String?
            var encodedId: String? = null
            if (docId != null) {
                encodedId = DocumentUploadAction.sharedLockFirst.encode(docId.toByteArray())
            }
            val bodyFile = File(outputDir + "/" + encodedId + ".json")
            // The body is written only when encodedId is set, so a body with no id field produces
            // no file.
            if (encodedId != null) try {
                val fw = FileWriter(bodyFile, true)
                try {
                    fw.write(json)
                    fw.flush()
                } finally {
                    fw.close()
                }
            } catch (ex: IOException) {
                Timber.e(ex, "Failed to write body \n %s", json)
                // A failed write clears encodedId, which leads to the skip log below and leaves no
                // attachment without its body.
                encodedId = null
            }
            if (encodedId == null) {
                Timber.e("No file name for doc [%s]; skipping", id)
            } else {
                var bdy = doc.f()
                var blob = bdy.d("ImageAttachment")
                if (blob == null) {
                    val attach = doc.h("_attachments")
                    if (attach != null) {
                        blob = attach.d("ImageAttachment")
                    }
                }
                if (blob != null) {
                    val attachmentsDir = File(StringUtils.joinThree(outputDir, "/", encodedId))
                    // mkdir fails if the directory already exists or outputDir is missing; either
                    // way the attachment is not copied.
                    if (!attachmentsDir.mkdir()) {
                        Timber.e("Failed to create attachments directory.. we will not be able to send these up.")
                    } else {
                        val digest = blob.a_5
                        // For example, with encoded id E and digest D the path is
                        // outputDir/E/enc("ImageAttachment")-enc(D).bin.
                        val binFile: String = StringUtils.joinThree(
                            attachmentsDir.absolutePath,
                            "/",
                            (DocumentUploadAction.sharedLockFirst.encode("ImageAttachment".toByteArray())
                                    .toString() + "-" + (if (digest != null) DocumentUploadAction.sharedLockFirst.encode(digest.toByteArray()) else null)) + ".bin"
                        )
                        if (!ObmeViaUtils.copyBlobToFile(binFile, blob)) {
                            Timber.e("Failed to copy %s, to %s", blob, binFile)
                        }
                    }
                }
            }
        }
    }
}
