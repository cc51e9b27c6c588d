/*
 * Builds one attachment-transfer object on each get call. The kind decides which single value is
 * pulled from loaderProvider and what it is wrapped in. Kind 0 wraps an API service in an
 * AttachmentServiceHolder. Kinds 1 and 3 or above expect that same holder type from their provider
 * and wrap it in an upload-status use case.
 */
package factories

import app.assignment.files2.GetUploadStatusesUseCaseImpl
import app.assignment.files2.SendUploadFailStatusUseCaseImpl
import app.filetransfer.AttachmentServiceHolder
import app.filetransfer.AttachmentUtils
import app.attachments.AttachmentTransferLoader
import app.support.MiscUtils
import com.obmevia.sightplanlib.network.service.AttachmentApiService
import dagger.internal.Factory
import javax.inject.Provider

class AttachmentServiceFactory(
    @JvmField val module: MiscUtils,
    @JvmField val loaderProvider: Provider<*>,
    @JvmField val kind: Int
) : Factory<Any> {
    /**
     * Nothing is cached, so each call fetches from the provider and builds a new object. A
     * provider value of the wrong type for the kind fails with ClassCastException.
     */
    override fun get(): Any {
        return when (kind) {
            0 -> {
                val service = loaderProvider.get() as AttachmentApiService
                AttachmentServiceHolder(service)
            }
            1 -> {
                val fileAttachmentRepository = loaderProvider.get() as AttachmentServiceHolder
                GetUploadStatusesUseCaseImpl(fileAttachmentRepository)
            }
            2 -> {
                // The store is fetched, but the utils are built without it.
                loaderProvider.get() as AttachmentTransferLoader
                AttachmentUtils
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here, including negatives, so kind 7 also
                // builds the fail-status use case.
                val repository = loaderProvider.get() as AttachmentServiceHolder
                SendUploadFailStatusUseCaseImpl(repository)
            }
        }
    }
}
