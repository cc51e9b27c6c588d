/*
 * Builds local transfer-storage objects, each from a single value taken from provider on every get
 * call. Kind 0 wraps a LocalDatabaseManager in an AttachmentTransferLoader. Kinds 1, 2 and 4 or
 * above wrap such a loader in a query listener, document store or local store. Kind 3 wraps a
 * TransferDocumentStore in a delete interactor, so these kinds can be chained from database
 * manager to interactor.
 */
package factories

import app.assignment.files2.DeleteLocalFileInteractor
import app.attachments.AttachmentTransferLoader
import app.filetransfer.store.LocalTransferStore
import app.filetransfer.store.TransferDocumentStore
import app.filetransfer.store.TransferQueryListener
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import dagger.internal.Factory
import javax.inject.Provider
import support.ScheduleGroupLabels

class LocalStoreFactory(
    @JvmField val module: ScheduleGroupLabels,
    @JvmField val provider: Provider<*>,
    @JvmField val kind: Int
) : Factory<Any> {
    /**
     * The kind fixes both the result and the type provider must yield. For example, kind 3 paired
     * with a provider that gives a loader throws ClassCastException on the cast.
     */
    override fun get(): Any {
        return when (kind) {
            0 -> {
                val localDatabaseManager = provider.get() as LocalDatabaseManager
                AttachmentTransferLoader(localDatabaseManager)
            }
            1 -> {
                val localDocumentStore = provider.get() as AttachmentTransferLoader
                TransferQueryListener(localDocumentStore)
            }
            2 -> {
                val localDocumentStore = provider.get() as AttachmentTransferLoader
                TransferDocumentStore(localDocumentStore)
            }
            3 -> {
                val repository = provider.get() as TransferDocumentStore
                DeleteLocalFileInteractor(repository)
            }
            else -> {
                val localDocumentStore = provider.get() as AttachmentTransferLoader
                LocalTransferStore(localDocumentStore)
            }
        }
    }
}
