/*
 * Gives subclasses shared access to one local document store, opened lazily from the LocationInfo
 * store on first use. Through it they look up and delete documents by id, build queries against
 * its database, write documents via DocumentSaveConsumer, and read or set document expiration
 * dates. Every method goes through localStore, so when the store cannot be opened, lookups return
 * null or false and queries return null. Save methods either run the write on the computation
 * scheduler or synchronously on the calling thread, and each returns the Disposable for that
 * subscription.
 */
package app.attachments

import metadata.ImageMetadataReader
import app.query2.TagQueries
import app.persistence.DocumentSaveConsumer
import app.persistence.ErrorLogConsumer
import com.couchbase.lite.L_2
import com.couchbase.lite.LiteCoreException
import com.couchbase.lite.Query
import com.couchbase.lite.e0_2
import com.couchbase.lite.internal.core.C4Document
import com.couchbase.lite.internal.utils.d_2
import com.couchbase.lite.n
import com.couchbase.lite.n0_2
import com.couchbase.lite.o0
import com.couchbase.lite.u_2
import com.couchbase.lite.v_2
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.LocalModel
import com.obmevia.sightplanlib.multiStores.CBLDataStore
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.obmevia.sightplanlib.multiStores.ManagedStore
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date

/**
 * Methods relating to accessing and updating documents saved in the local database.
 */
abstract class DocumentStoreBase(
    val localDatabaseManager: LocalDatabaseManager
) {
    /**
     * Opened once on first access and reused by every later call; a null result from openDatabase
     * is cached too, so the instance then never retries.
     */
    val localStore: CBLDataStore? by lazy {
        localDatabaseManager.openDatabase(ManagedStore.LocationInfo)
    }

    /**
     * A null id short-circuits to null without touching the store.
     */
    fun getDocument(id: String?): z_2? {
        return if(id == null){
            null
        } else {
            localStore?.getDocument(id)
        }
    }

    val localStoreDatabase: v_2?
        get() = localStore?.database

    /**
     * Returns false when the store is not open; otherwise passes on the store's own result, with a
     * null id handed through unchanged.
     */
    fun deleteDocument(id: String?): Boolean {
        return localStore?.deleteDocumentWithId(id) ?: false
    }

    /**
     * Returns null when no database is open; otherwise the query is built from selectResult, then
     * TagQueries.forDatabase(db), then expression, in that order.
     */
    fun createQuery(
        expression: L_2,
        selectResult: Array<o0> = arrayOf(n0_2(e0_2("", "")))
    ): Query? {
        val db = localStore?.database
        return if(db != null) {
            n.b(*selectResult)
                .i(TagQueries.forDatabase(db))
                .i(
                    expression
                )
        } else {
            null
        }
    }

    /**
     * Subscribes at once, so the write runs on the computation scheduler and this returns before
     * it finishes; failures go to errorLogger, not to the caller.
     */
    fun saveDoc(id: String, properties: Map<String, Any?>, ttl: Date? = null): Disposable {
        return Single.just(id to properties)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe(DocumentSaveConsumer(this, ttl, 0), ErrorLogConsumer.errorLogger)
    }

    /**
     * With no scheduler the consumer runs inside subscribe, so the write completes before this
     * returns. It passes 1 instead of 0 to DocumentSaveConsumer and reports errors to
     * secondaryErrorLogger.
     */
    fun saveDocCurrentThread(id: String, properties: Map<String, Any?>, ttl: Date? = null): Disposable {
        return Single.just(id to properties)
            .subscribe(DocumentSaveConsumer(this, ttl, 1), ErrorLogConsumer.secondaryErrorLogger)
    }

    fun saveDocCurrentThread(id: String, model: LocalModel, ttl: Date? = null): Disposable {
        return Single.just(id to model.toMap())
            .subscribe(DocumentSaveConsumer(this, ttl, 1), ErrorLogConsumer.secondaryErrorLogger)
    }

    /**
     * Unlike the other background overload, the id may be null and is passed on as is; toMap runs
     * on the calling thread before the work moves to the computation scheduler.
     */
    fun saveDoc(id: String?, model: LocalModel, ttl: Date? = null): Disposable {
        return Single.just(id to model.toMap())
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe(DocumentSaveConsumer(this, ttl, 0), ErrorLogConsumer.errorLogger)
    }

    fun saveDocPair(docPair: DocPair, ttl: Date? = null): Disposable {
        return Single.just(docPair)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe(DocumentSaveConsumer(this, ttl, 0), ErrorLogConsumer.errorLogger)
    }

    fun saveDocPairCurrentThread(docPair: DocPair, ttl: Date? = null): Disposable {
        return Single.just(docPair)
            .subscribe(DocumentSaveConsumer(this, ttl, 1), ErrorLogConsumer.secondaryErrorLogger)
    }

    /**
     * Returns true once the found document's expiration is set to expDate. Returns false when the
     * id is null, the store is closed or no document matches.
     */
    @Throws(u_2::class)
    fun setTtlOnDocument(id: String?, expDate: Date): Boolean {
        val doc = getDocument(id)
        return if (doc != null) {
            localStore?.database?.t(doc.b, expDate)
            true
        } else {
            false
        }
    }

    @Throws(u_2::class)
    fun getTtlOnDocument(docId: String): Date? {
        // Stays null when the store is closed or the document has no expiration.
        var date: Date? = null
        val db = localStore?.database
        if (db != null) {
            d_2.a(docId, "id")
            // Reads the expiration from the core store under the database lock; 0 means none is set
            synchronized(db.b_2) {
                try {
                    db.f(docId)
                    db.m()
                    val expiration = C4Document.getExpiration(db.k.d(), docId)
                    if (expiration != 0L) {
                        // The stored value is taken as milliseconds since the epoch, which is what
                        // Date's constructor expects.
                        date = Date(expiration)
                    }
                } catch (e: LiteCoreException) {
                    // Core errors are converted here, so callers see only the converted exception
                    // type, never LiteCoreException.
                    throw ImageMetadataReader.toCouchbaseLiteException(e)
                }
            }
        }
        return date
    }

}
