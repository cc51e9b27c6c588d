/*
 * Holds the two steps of the upload cancel: one marks the upload canceled on the attachment
 * service and then deletes transfer documents, the other turns completion into the response.
 */
package app.assignment.files2

import app.assets.list.DispatchConsumer
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class CancelFileUploadMapper(
    val owner: CancelFileUploadInteractor,
    val requestValues: CancelFileUploadRequest,
) : Function<AttachmentTransfer, Completable> {

    override fun apply(
        attachmentTransfer: AttachmentTransfer,
    ): Completable {
        // The cleanup runs only after updateUploadStatusCancel completes, so a failed status
        // update leaves the transfer documents in place; doOnError passes any failure, from either
        // step, to DispatchConsumer and the error still propagates.
        return owner.fileAttachmentRepository.attachmentService.updateUploadStatusCancel(
            requestValues.targetDocId,
            requestValues.attachmentUuid,
        )
            .andThen(
                Completable.fromAction(
                    TransferCleanupAction(
                        owner,
                        attachmentTransfer,
                        requestValues,
                    )
                )
            )
            .doOnError(
                DispatchConsumer(
                    owner,
                    4,
                    attachmentTransfer,
                    requestValues,
                )
            )
    }
}

class DeleteAttachmentTransferMapper(
    val requestValues: CancelFileUploadRequest,
) : Function<Boolean, Single<CancelFileUploadResponse>> {

    /**
     * The Boolean is always true from toSingleDefault and is ignored; only the request's
     * attachmentUuid goes into the response.
     */
    override fun apply(transferCancelled: Boolean): Single<CancelFileUploadResponse> {
        return Single.just(CancelFileUploadResponse(requestValues.attachmentUuid))
    }
}
