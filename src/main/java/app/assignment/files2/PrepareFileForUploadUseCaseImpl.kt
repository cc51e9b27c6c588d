/*
 * Exposes file upload preparation as a Single created from an EmitterDispatcher. The transfer
 * document type and the transfer store passed in are held as public properties.
 */
package app.assignment.files2

import app.filetransfer.store.TransferDocType
import app.filetransfer.store.TransferDocumentStore
import app.emitters.EmitterDispatcher
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PrepareFileForUploadUseCase
import io.reactivex.rxjava3.core.Single

class PrepareFileForUploadUseCaseImpl(
    val attachmentTransferGenerator: TransferDocType,
    val attachmentTransferRepository: TransferDocumentStore
) : PrepareFileForUploadUseCase {

    override fun prepareFileForUpload(requestValues: PrepareFileForUploadRequestValues): Single<Any> {
        // The dispatcher is given this use case and the request. Its work runs only when the
        // returned Single is subscribed, once for each subscriber.
        val eg = EmitterDispatcher(22, this, requestValues)

        return Single.create(eg)
    }

}
