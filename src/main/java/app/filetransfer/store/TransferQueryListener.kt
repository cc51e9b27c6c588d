/*
 * Builds a query for one task's upload transfer documents and, acting as a query change listener,
 * forwards each new result list to a lazily created subject. The query is returned without being
 * executed, so callers can attach this listener to it. Each change then pushes the full list of
 * rows to the subject's subscribers. Nothing is built when the local database is missing, and
 * nothing is emitted when a change carries no results.
 */
package app.filetransfer.store

import app.attachments.AttachmentTransferLoader
import app.query2.TagQueries
import app.subjects.BehaviorSubjectFactory
import com.couchbase.lite.L_2 as Expression
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.f0_2 as QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.SelectResult

class TransferQueryListener(
    private val localDocumentStore: AttachmentTransferLoader,
) : QueryChangeListener {

    /**
     * Made by BehaviorSubjectFactory on first use, not at construction.
     */
    val subject by lazy(
        BehaviorSubjectFactory
    )

    /**
     * Returns null when the loader has no local database. The selection omits the retry, upload
     * URL and size fields that the local store query includes.
     */
    fun queryByTaskId(taskId: String): Query? {
        return localDocumentStore.localStoreDatabase?.let { db ->
            QueryBuilder.select(
                SelectResult.property("attachmentId"),
                SelectResult.property("locationId"),
                SelectResult.property("transferState"),
                SelectResult.property("filename"),
                SelectResult.property("taskId"),
                SelectResult.property("transferType"),
                SelectResult.property("downloadUrl"),
                SelectResult.property("fullAttachmentId"),
                SelectResult.property("isFileUpload"),
                SelectResult.property("doc_id")
            ).from(TagQueries.dataSource(db)).where(
                // The whole conjunction is compared with true.
                Expression.property("type").equalTo(Expression.value("localdoc-fileattachment-transfer"))
                    .and(Expression.property("taskId").equalTo(Expression.value(taskId)))
                    .and(Expression.property("isFileUpload"))
                    .equalTo(Expression.booleanValue(true))
            )
        }
    }

    /**
     * allResults collects all remaining rows into a list, so the result set is consumed by this
     * call.
     */
    override fun changed(change: QueryChange) {
        val rs = change.results
        rs?.let {
            val list = it.allResults()
            // Reading subject here creates it on the first change if nothing has accessed it
            // earlier.
            subject.onNext(list)
        }
    }
}
