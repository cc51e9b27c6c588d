/*
 * Saves an (id, payload) pair emitted by an RxJava stream into a document store's local store,
 * stamping it with the modified time given at construction. It blocks until the save finishes and
 * logs failures instead of passing them downstream.
 */
package app.persistence

import app.attachments.DocumentStoreBase
import io.reactivex.rxjava3.functions.Consumer
import java.util.Date
import timber.log.Timber

class DocumentSaveConsumer(
    val store: DocumentStoreBase,
    val modifiedTimeStamp: Date?,
    val kind: Int
) : Consumer<Any> {

    override fun accept(idAndPayload: Any) {
        @Suppress("UNCHECKED_CAST")
        val pair = idAndPayload as Pair<String, Map<String, Any>>
        val (id, cannonicalPayload) = pair

        store.localStore?.let { localStore ->
            Timber.v("Saving document = $id")
            try {
                // blockingGet waits for the update on the calling thread. Any error it raises is
                // caught below.
                val doc = localStore.updateStoreDoc(
                    id,
                    cannonicalPayload,
                    null,
                    modifiedTimeStamp
                ).blockingGet()

                Timber.v("Document saved, id=$id rev=${doc.j()}")
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to save document")
            }
        } ?: run {
            Timber.w("Local Data Store not available to persist id=$id")
        }
    }
}
