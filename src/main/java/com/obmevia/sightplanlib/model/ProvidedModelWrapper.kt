/*
 * Holds a model built from a stored document, together with change listeners held through weak
 * references, and rebuilds that model and sends it to the listeners on request. A wrapper is made
 * either from a document id, looked up through the shared DatabaseManager or through a given
 * database, or from an existing model. When the lookup fails, the model stays null and isValid is
 * false. refreshModel and reloadAndNotify replace wrappedModel through ModelFactory and then call
 * notifyListeners, which hands the new model, possibly null, to each live listener.
 * captureListeners and ingestListeners copy live listeners from one wrapper to another.
 */
package com.obmevia.sightplanlib.model

import app.database2.DatabaseManager
import com.couchbase.lite.v_2 as Database
import com.couchbase.lite.z_2 as Document
import com.couchbase.lite.z_2
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

class ProvidedModelWrapper private constructor(val documentId: String?,
                                               /**
                                                * @return the wrapped model
                                                */
                                               var wrappedModel: BaseModel?) {

    interface ChangeListener {
        /**
         * Receives the new wrappedModel, which may be null.
         */
        fun modelChanged(model: BaseModel?)
    }

    /**
     * CopyOnWriteArrayList iterators walk a snapshot, so the loops below can remove entries, or
     * listeners can register during notification, without a ConcurrentModificationException. A
     * removal is only seen by iterations started after it.
     */
    val wrappedListeners: MutableList<WeakReference<ChangeListener>> = CopyOnWriteArrayList()

    /**
     * Looks the id up through the shared DatabaseManager. A missing document is logged and leaves
     * wrappedModel null, so isValid reports false.
     */
    constructor(documentId: String?) : this(documentId, null) {

        val doc: Document? = DatabaseManager.getInstance().getDocument(documentId)
        if (doc == null) {
            Timber.e("~~ Could not find document with ID [%s] ~~", documentId)
            return
        }
        wrappedModel = ModelFactory.modelForDocument(doc)
    }

    constructor(documentId: String?, database: Database) : this(documentId, null) {
        // The !! throws NullPointerException when documentId is null, whereas the other
        // constructor passes the nullable id straight on.
        val doc: Document? = database.i(documentId!!)
        if (doc == null) {
            Timber.e("~~ Could not find document with ID [%s] ~~", documentId)
            return
        }
        wrappedModel = ModelFactory.modelForDocument(doc, database)
    }

    /**
     * Makes a single pass that drops every entry whose listener was collected and reports whether
     * toFind is registered, comparing by identity. With removeOnFind set, it also drops the
     * matching entries. A null toFind matches collected entries, so removeListener(null) clears
     * them and returns true whenever one existed.
     */
    private fun cleanListenersAndCheckForTarget(
            toFind: ChangeListener?, removeOnFind: Boolean): Boolean {
        var foundListener = false
        val iterator = wrappedListeners.iterator()
        while (iterator.hasNext()) {
            val nextListener = iterator.next()
            val listener = nextListener.get()
            val isTargetListener = listener === toFind

            if (listener == null || isTargetListener && removeOnFind) {
                // remove(Object) takes out the first equal element, and WeakReference keeps
                // identity equality, so exactly this entry is removed.
                wrappedListeners.remove(nextListener)
            }

            if (isTargetListener) {
                foundListener = true
            }
        }

        return foundListener
    }

    /**
     * Propogates changes from this wrapper.
     */
    private fun notifyListeners() {
        val iterator = wrappedListeners.iterator()
        while (iterator.hasNext()) {
            val nextListener = iterator.next()
            // Each call is guarded, so an exception from one listener is logged and the remaining
            // listeners still receive the model.
            try {
                val listener = nextListener.get()
                if (null != listener) {
                    listener.modelChanged(wrappedModel)
                } else {
                    Timber.w("Null change listener while iterating through list, model=%s", wrappedModel)
                }
            } catch (e: Exception) {
                Timber.e(e, "WrappedListener failed to update : %s", nextListener)
            }

        }
    }

    /**
     * Only register a listener once. Duplicate registration will be blocked.
     */
    fun addListener(listener: ChangeListener) {
        // First check for duplicates
        if (!cleanListenersAndCheckForTarget(listener, false)) {
            // The check above also prunes collected entries, so repeated registrations do not pile
            // up dead references.
            wrappedListeners.add(WeakReference(listener))
        } else {
            Timber.e("Object [%s-%s] is attempting to re-register as a listener to [%s-%s]",
                    Integer.toHexString(listener.hashCode()),
                    listener.javaClass.simpleName, wrappedModel, wrappedModel)
        }
    }

    /**
     * @param targetList - List which will be updated with non-null listeners
     */
    fun captureListeners(targetList: MutableList<ChangeListener>) {
        // Collected references are skipped. The entries stay in this wrapper, so after
        // ingestListeners both wrappers notify the same listeners until this one is destroyed.
        for (nextListener in wrappedListeners) {
            val listener = nextListener.get()
            if (null != listener) {
                targetList.add(listener)
            }
        }
    }

    /**
     * Destroys internal references to release memory.
     */
    fun destroyWrapper() {
        // After this, isValid is false and reloadAndNotify returns at once, while refreshModel
        // still rebuilds from documentId.
        this.wrappedModel = null
        wrappedListeners.clear()
    }

    /**
     * Adds the given listeners to this wrapper.
     * Use in conjunction with captureListeners()
     *
     * @see .captureListeners
     *
     * @param sourceList - if not empty, contents will be added to the listeners of this wrapper
     */
    fun ingestListeners(sourceList: List<ChangeListener>) {
        // Each entry is added without the duplicate check that addListener performs.
        for (nextListener in sourceList) {
            wrappedListeners.add(WeakReference(nextListener))
        }
    }

    val isValid: Boolean
        get() = wrappedModel != null

    /**
     * Reconstructs the model from its document id and notifies the listeners.
     */
    fun refreshModel() {

        // Constructing new model and update wrappedModel
        val newModel: BaseModel?
        try {
            // Uses the id fixed at construction, so this works even when wrappedModel is null. A
            // null result replaces the model and listeners receive null. On an exception, the old
            // model stays and no listener is called.
            newModel = ModelFactory.modelForDocumentId(documentId)
        } catch (e: Exception) {
            Timber.e(e, "Failed to handle change notification and construct new model!")
            return
        }

        // Job is done!
        wrappedModel = newModel
        notifyListeners()
    }

    /**
     * A simple wrapper method which reloads this model and notifies the listeners.
     */
    fun reloadAndNotify() {
        // Unlike refreshModel, this takes the id from the current model, so nothing happens when
        // the model or its docId is null.
        val model = wrappedModel ?: return
        val docId = model.docId() ?: return

        Timber.d("reloadAndNotify() called for model [%s]", docId)

        // Constructing new model and update wrappedModel
        val newModel: BaseModel?
        try {
            newModel = ModelFactory.modelForDocumentId(docId)
        } catch (e: Exception) {
            Timber.e(e, "Failed to reload and construct new model!")
            return
        }

        // Job is done!
        wrappedModel = newModel
        notifyListeners()
    }

    /**
     * Removes the listener, logging when it was not registered.
     */
    fun removeListener(listener: ChangeListener?) {
        // Passing true also prunes collected listeners during the same scan.
        val found = cleanListenersAndCheckForTarget(listener, true)
        if (!found) {
            val model = wrappedModel
            val modelObj = model ?: "NULL_MODEL"
            val docId = if (model != null) model.docId() else "NULL_DOC"
            Timber.v("Listener was not registered on model [%s-%s]", modelObj, docId)
        }
    }

    override fun toString(): String {
        val sb = StringBuilder("ProvidedModelWrapper_")
        sb.append(Integer.toHexString(hashCode())).append(", listeners={")
        // With three entries, separators follow only the first two, giving for example {A-1f,
        // B-2a, [collected_listener]}.
        val length = wrappedListeners.size
        var count = 0
        for (nextListener in wrappedListeners) {
            val listener = nextListener.get()
            if (listener == null) {
                sb.append("[collected_listener]")
            } else {
                sb.append(listener.javaClass.simpleName).append("-")
                        .append(Integer.toHexString(listener.hashCode()))
            }

            if (count < length - 1) {
                sb.append(", ")
            }

            count++
        }
        sb.append("}")
        return sb.toString()
    }

    companion object {
        @JvmStatic
        fun createFromModel(model: BaseModel): ProvidedModelWrapper {
            // Wraps an existing model without any lookup, keying the wrapper by the model's own
            // docId.
            return ProvidedModelWrapper(model.docId(), model)
        }
    }
}
