/*
 * Builds remote deletion as two chained steps: a Single created by EmitterDispatcher, whose value
 * ChainedMapperFunction maps into the Completable returned to callers.
 */
@file:Suppress("UNCHECKED_CAST")

package app.assignment.files2

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.CompletableSource
import app.filetransfer.AttachmentServiceHolder
import app.filetransfer.store.TransferDocType
import app.filetransfer.store.TransferDocumentStore
import app.timetracking.ChainedMapperFunction
import app.emitters.EmitterDispatcher
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.DeleteRemoteFileUseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class DeleteRemoteFileInteractor(
    val fileAttachmentRepository: AttachmentServiceHolder,
    val attachmentTransferGenerator: TransferDocType,
    val attachmentTransferRepository: TransferDocumentStore,
) : DeleteRemoteFileUseCase {

    override fun deleteRemoteFile(
        deleteRemoteFileRequestValues: DeleteRemoteFileRequest,
    ): Completable {
        // Single.create defers the emitter's work until subscription, so calling deleteRemoteFile
        // without subscribing does nothing.
        val requestAttachmentUpdate = Single.create(EmitterDispatcher(20, this, deleteRemoteFileRequestValues))

        // The cast is unchecked, so the emitted value must match what ChainedMapperFunction
        // accepts; an error from either step fails the returned Completable.
        return requestAttachmentUpdate.flatMapCompletable(
            ChainedMapperFunction(21, this, deleteRemoteFileRequestValues) as Function<Any, CompletableSource>
        )
    }
}
