/*
 * Manages one local Couchbase Lite database per instance and tracks its lifecycle in currentState.
 * open() is allowed only from Closed; close() and delete() are allowed only from Opened. A refused
 * call returns the unchanged state, or false for delete(). Document reads, updates and deletes all
 * go through the database property, so they depend on a successful open() first. updateStoreDoc
 * wraps a merge-and-save in an RxJava Single, with an optional expected-revision check and an
 * optional expiration date.
 */
package com.obmevia.sightplanlib.multiStores

import android.app.Application
import com.couchbase.lite.ConcurrencyControl
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.v_2 as Database
import com.couchbase.lite.DatabaseConfiguration
import com.couchbase.lite.z_2 as Document
import com.couchbase.lite.EncryptionKey
import com.couchbase.lite.MutableDocument
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.ModelValueUtils
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.Date
import java.util.Locale
import timber.log.Timber

class CBLDataStore(
    val appContext: Application,
    val storeId: String
) {

    data class OpenParams(
        /**
         * The name of the store to open. Stores are further separated by
         * [CBLDataStore.storeId].
         */
        val storeName: String,

        /**
         * An encryption key for associated stores.
         */
        val encryptionKey: String?
    ) {
        // the key is masked so that logging the params does not expose it
        override fun toString(): String {
            return "OpenParams(storeName=" + storeName +
                    ", encryptionKey=" + (if (encryptionKey == null) "null" else "***") + ")"
        }
    }

    /**
     * This is assigned only by a successful open(). After close() or delete() it still refers to
     * the same database object.
     */
    lateinit var database: Database
        private set

    /**
     * This is recorded before the database is created and cleared by close(); within this class it
     * is read only by toString.
     */
    private var openedWithParams: OpenParams? = null
    var currentState: DataStoreState = DataStoreState.Closed
        private set

    override fun toString(): String {
        return "CBLDataStore{" +
                "currentState=" + currentState +
                ", database=" + database +
                ", openedWithParams=" + openedWithParams +
                '}'
    }

    /**
     * Hashing and equality use storeId alone, so two instances with the same storeId are equal
     * whatever their state or database.
     */
    override fun hashCode(): Int {
        return storeId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CBLDataStore
        if (storeId != other.storeId) return false
        return true
    }

    //region states

    private fun mayBeOpened(): Boolean {
        // None of these guards accepts Error, so once a store reaches Error it can no longer be
        // opened, closed or deleted through this class.
        return currentState == DataStoreState.Closed
    }

    private fun mayBeClosed(): Boolean {
        return currentState == DataStoreState.Opened
    }

    private fun mayBeDeleted(): Boolean {
        return currentState == DataStoreState.Opened
    }

    //endregion

    //region lifecycle

    /**
     * Opens the data stores with the store params. Can only be called when currentState == [DataStoreState.Closed].
     *
     * Store names are automatically prefixed with "sp__" and suffixed with [storeId].
     */
    fun open(params: OpenParams): DataStoreState {
        Timber.d("open() called with: params = [$params]")
        if (!mayBeOpened()) {
            Timber.e("cannot open, state is = %s", currentState)
            return currentState
        }
        openedWithParams = params

        // Lowercasing with Locale.ROOT keeps the name independent of the device locale. For
        // example, storeName "Main" with storeId "u1" gives "sp__main__u1".
        val lowerCaseName = params.storeName.lowercase(Locale.ROOT)
        val prefixedStoreName = "sp__" + lowerCaseName + "__" + storeId
        // On failure the catch returns early, so database is not assigned by this call and the
        // state becomes Error.
        database = try {
            val config = DatabaseConfiguration()
            if (params.encryptionKey != null) {
                Timber.v("Opening local database: $prefixedStoreName with Encryption!!")
                // A non-null key, even an empty one, turns on encryption for this database.
                val crypt = EncryptionKey(params.encryptionKey)
                config.setEncryptionKey(crypt)
            }
            Database(prefixedStoreName, config)
        } catch (e: CouchbaseLiteException) {
            Timber.e("Failed to open database [%s]", prefixedStoreName)
            SPNonFatalExceptionLogger.logException(e)
            currentState = DataStoreState.Error
            return currentState
        }
        currentState = DataStoreState.Opened
        return currentState
    }

    /**
     * Closes the store. States that may call close() are those for which [mayBeClosed] returns true.
     */
    fun close(): DataStoreState {
        Timber.d("close() called")
        if (!mayBeClosed()) {
            Timber.e("cannot close, state is = %s", currentState)
            return currentState
        }
        try {
            // If closing throws, the state becomes Error and openedWithParams is kept.
            database.close()
        } catch (e: Exception) {
            Timber.e(e, "An unknown exception was thrown while closing.")
            currentState = DataStoreState.Error
            return currentState
        }
        currentState = DataStoreState.Closed
        openedWithParams = null
        return currentState
    }

    /**
     * Deletes the store, but only when the currentState is one that may call delete().
     */
    fun delete(): Boolean {
        if (!mayBeDeleted()) {
            return false
        }

        // The instance is captured before any retries, so every attempt targets the same database.
        val databaseToDelete: Database = this.database
        Timber.w("Attempting a full database close and deletion - [%s] will no longer be valid!", this)
        val failureCount = 0
        // Counting starts at 0 with a limit of 3, so the delete is attempted at most three times.
        val success = attemptDatabaseDelete(databaseToDelete, 3, failureCount)
        if (!success) {
            Timber.e("Deletion failed... user data is stuck on disk without manual intervention.")
        } else {
            Timber.v("Database deletion succeeded")
        }
        // The state returns to Closed whether or not deletion succeeded, which allows a later
        // open().
        currentState = DataStoreState.Closed
        return success
    }

    private fun attemptDatabaseDelete(database: Database, maxRetries: Int, currentTry: Int): Boolean {
        Timber.v("ATTEMPT_DATABASE_DELETE() called with: database = [$database], maxRetries = [$maxRetries], currentTry = [$currentTry]")
        // For example, with maxRetries 3, the tries numbered 0, 1 and 2 call delete(); a call
        // arriving with 3 stops and returns false.
        if (currentTry >= maxRetries) {
            Timber.e(
                "Max retries used; database WAS NOT DELETED! [%s/%s]-[%s]",
                database, maxRetries, currentTry)
            return false
        }
        return try {
            Timber.v("Trying database delete [%s]", database)
            database.delete()
            true
        } catch (e: CouchbaseLiteException) {
            Timber.e(e, "Failed to delete CBLite database")
            Timber.e("Retrying...")
            attemptDatabaseDelete(database, maxRetries, currentTry + 1)
        }
    }

    //endregion

    //region document operations

    fun updateStoreDoc(
        docId: String?, propertiesToUpdate: Map<String, Any?>,
        expectedRevId: String? = null, expDate: Date? = null): Single<Document> {
        // The database is captured when the Single is built, not when it is subscribed, so a later
        // reopen does not change which database the update uses.
        val localDatabase: Database = this.database
        val store = this
        return Single.create { emitter: SingleEmitter<Document> ->
            if (docId == null) {
                if (!emitter.isDisposed) {
                    emitter.onError(IllegalArgumentException("docId must not be null"))
                }
                return@create
            }
            try {
                // A missing document leaves snapshot null, and applyStoreDocUpdate then creates a
                // new document with this id.
                val snapshot = localDatabase.getDocument(docId)

                // validate known rev
                if (UiHelpers.hasText(expectedRevId)) {
                    val actual = snapshot.revisionID
                    if (!UiHelpers.areEqual(expectedRevId, actual)) {
                        val e = UnexpectedRevisionException(docId, expectedRevId, actual)
                        Timber.e(e)
                        if (!emitter.isDisposed) {
                            emitter.onError(e)
                        }
                        return@create
                    }
                }

                // The save and the optional expiration run inside one batch. A
                // CouchbaseLiteException rethrown by applyStoreDocUpdate leaves the batch and
                // reaches the catch below, which emits onError.
                localDatabase.inBatch {
                    applyStoreDocUpdate(snapshot, propertiesToUpdate, docId, store, expDate, emitter)
                }
            } catch (e: Exception) {
                Timber.e(
                    e,
                    "Unknown exception during update; " + docId + ", " + propertiesToUpdate + ", " + expectedRevId)

                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * This returns null in three cases: the document is missing, it is flagged _removed or
     * _deleted, or loading throws.
     */
    fun getDocument(docId: String): Document? {
        val localDatabase: Database = this.database
        Timber.v("getDocument() called with: docId = [$docId]")
        var doc: Document?
        try {
            // get latest
            doc = localDatabase.getDocument(docId)
            if (doc == null) {
                Timber.w("id produced null document")
                return null
            } else {
                val properties = doc.toMap()

                // do NOT return removed or deleted docs
                if (ModelValueUtils.safeCastBoolean(properties["_removed"])
                    || ModelValueUtils.safeCastBoolean(properties["_deleted"])) {
                    Timber.w("document was removed or deleted")
                    return null
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Unknown exception during doc load")
            doc = null
        }
        return doc
    }

    fun deleteDocumentWithId(docId: String?): Boolean {
        Timber.v("deleteDocumentWithId() called with: docId = [$docId]")
        // A null id or a missing document both yield false without touching the database.
        if (docId != null) {
            val localDatabase: Database = this.database
            val currentDoc = localDatabase.getDocument(docId)
            return if (currentDoc == null) {
                false
            } else {
                // a conflict yields false; other failures propagate
                localDatabase.delete(currentDoc, ConcurrencyControl.LAST_WRITE_WINS)
            }
        }
        return false
    }

    companion object {

        /**
         * Creates a document if doesn't exist; updates it if it does.
         */
        private fun applyStoreDocUpdate(existing: Document?, propertiesToUpdate: Map<String, Any?>,
                                        docId: String?, store: CBLDataStore, date: Date?,
                                        emitter: SingleEmitter<Document>) {
            try {
                // Updated keys overwrite existing ones and untouched keys are kept. For example,
                // existing {a:1, b:2} merged with {b:3, c:4} gives {a:1, b:3, c:4}. A key mapped
                // to null is stored as null, not removed.
                val props: MutableMap<String, Any?> = HashMap(existing?.toMap() ?: HashMap())
                props.putAll(propertiesToUpdate)
                val doc = existing?.toMutable() ?: MutableDocument(docId)
                doc.setData(props)
                // LAST_WRITE_WINS overwrites any concurrent revision instead of failing; the only
                // revision guard is the optional check in updateStoreDoc.
                store.database.save(doc, ConcurrencyControl.LAST_WRITE_WINS)
                if (date != null) {
                    store.database.setDocumentExpiration(doc.id, date)
                }
                // The emitted document is the mutable instance that was just saved.
                emitter.onSuccess(doc)
            } catch (e: CouchbaseLiteException) {
                Timber.e(e)
                throw e
            }
        }

    }

    //endregion
}
