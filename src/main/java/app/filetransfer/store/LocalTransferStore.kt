/*
 * Wraps an attachment transfer loader to delete, query and save file-attachment transfer documents
 * in the local Couchbase Lite store. Deletion never throws: it logs at verbose level on success
 * and at error level on failure. The query selects a fixed set of transfer fields from documents
 * whose type is the file-attachment transfer type and whose isFileUpload flag is false. Saving
 * converts a transfer to a map and writes it under the transfer's own id.
 */
package app.filetransfer.store

import app.attachments.AttachmentTransferLoader
import app.query2.TagQueries
import com.couchbase.lite.L_2 as Expression
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.l0_2 as ResultSet
import com.couchbase.lite.SelectResult
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import timber.log.Timber

class LocalTransferStore(
    val store: AttachmentTransferLoader
) {
    fun deleteTransferDoc(docId: String) {
        if (store.deleteDocument(docId)) {
            Timber.v("Successfully deleted transfer file doc with id: $docId")
        } else {
            Timber.e("Failed to delete doc with id: $docId")
        }
    }

    /**
     * Returns null when the loader has no local database. Otherwise the query is executed at once
     * and its result set is returned, rather than a query that callers could listen to.
     */
    fun queryTransfers(): ResultSet? {
        val db = store.localStoreDatabase
        return db?.let {
            // Every selected property is returned by name. doc_id is among them, so callers can
            // reach the document id from each row.
            QueryBuilder
                .select(
                    SelectResult.property("attachmentId"),
                    SelectResult.property("locationId"),
                    SelectResult.property("transferState"),
                    SelectResult.property("filename"),
                    SelectResult.property("taskId"),
                    SelectResult.property("transferType"),
                    SelectResult.property("downloadUrl"),
                    SelectResult.property("fullAttachmentId"),
                    SelectResult.property("isFileUpload"),
                    SelectResult.property("s3UploadUrl"),
                    SelectResult.property("retryCount"),
                    SelectResult.property("purpose"),
                    SelectResult.property("fileLength"),
                    SelectResult.property("formFieldId"),
                    SelectResult.property("mimeType"),
                    SelectResult.property("revisionId"),
                    SelectResult.property("docType"),
                    SelectResult.property("doc_id")
                )
                .from(TagQueries.dataSource(it))
                .where(
                    Expression.property("type")
                        .equalTo(Expression.value("localdoc-fileattachment-transfer"))
                        .and(Expression.property("type").equalTo(Expression.value("localdoc-fileattachment-transfer")))
                        .and(Expression.property("isFileUpload").equalTo(Expression.booleanValue(false)))
                )
                .execute()
        }
    }


    fun saveTransfer(attachmentTransfer: AttachmentTransfer) {
        // A transfer without an id throws NullPointerException here, before anything is written.
        val id = attachmentTransfer.id!!

        val transferFileMap = attachmentTransfer.toMap()
        store.saveDoc(id, transferFileMap)
    }
}
