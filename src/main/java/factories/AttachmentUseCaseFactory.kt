/*
 * Assembles one of two attachment interactors from the same three providers. Each provider is read
 * once per get call and cast to a holder, a transfer doc type and a transfer document store, in
 * that order. Kind 0 builds the class imported here as FetchFileAttachmentsUseCase. Any other kind
 * builds CancelFileUploadInteractor. Both constructors receive the three values in the same order.
 */
package factories

import app.assignment.files2.CancelFileUploadInteractor
import app.assignment.files2.DeleteRemoteFileInteractor as FetchFileAttachmentsUseCase
import app.filetransfer.AttachmentServiceHolder
import app.filetransfer.store.TransferDocType
import app.filetransfer.store.TransferDocumentStore
import dagger.internal.Factory
import javax.inject.Provider
import support.ScheduleGroupLabels

class AttachmentUseCaseFactory(
    @JvmField val module: ScheduleGroupLabels,
    @JvmField val repositoryProvider: Provider<*>,
    @JvmField val transferGeneratorProvider: Provider<*>,
    @JvmField val transferRepositoryProvider: Provider<*>,
    @JvmField val kind: Int
) : Factory<Any> {
    /**
     * Both branches read the providers in the same fixed order, repository first, then generator,
     * then transfer store. Any work a provider does on get therefore happens in that order
     * whichever kind is set.
     */
    override fun get(): Any {
        return when (kind) {
            0 -> {
                val fileAttachmentRepository = repositoryProvider.get() as AttachmentServiceHolder
                val attachmentTransferGenerator = transferGeneratorProvider.get() as TransferDocType
                val attachmentTransferRepository = transferRepositoryProvider.get() as TransferDocumentStore
                FetchFileAttachmentsUseCase(
                    fileAttachmentRepository,
                    attachmentTransferGenerator,
                    attachmentTransferRepository
                )
            }
            else -> {
                // Every kind other than 0, such as 1 or -1, builds the cancel interactor instead
                // of failing.
                val fileAttachmentRepository = repositoryProvider.get() as AttachmentServiceHolder
                val attachmentTransferGenerator = transferGeneratorProvider.get() as TransferDocType
                val attachmentTransferRepository = transferRepositoryProvider.get() as TransferDocumentStore
                CancelFileUploadInteractor(
                    fileAttachmentRepository,
                    attachmentTransferGenerator,
                    attachmentTransferRepository
                )
            }
        }
    }
}
