/*
 * One Function class whose kind selects among four roles in the upload pipeline. Kind 2 wraps a
 * transfer row in a Single that uploads on the io scheduler and retries through a kind 3 instance.
 * Kind 3 maps each error through a kind 0 instance. Kind 0 updates the transfer's retry
 * bookkeeping and returns a 30-second timer that delays the next attempt. Kind 1 turns a list into
 * a stream of its items.
 */
package app.attachment.upload

import app.filetransfer.store.UploadStep
import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.states.AttachmentRetryException
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher
import timber.log.Timber

class AttachmentRetryFunction(val owner: AttachmentWorkManager, val kind: Int) : Function<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): Any {
        return when (kind) {
            0 -> {
                // The transfer id comes only from the AttachmentRetryException signalled by the
                // upload Single.
                val transferDocId = (o as AttachmentRetryException).transferDocId
                val localTransfer = owner.dataSource.store.loadTransfer(transferDocId)
                if (localTransfer == null) {
                    // With no stored record there is nothing to count, but the retry is still
                    // delayed 30 seconds.
                    Flowable.timer(30, TimeUnit.SECONDS)
                } else {
                    val retryCount = localTransfer.retryCount
                    val localFileTransferStore = owner.dataSource.store
                    // The count stops at 20. For example, a count of 19 is saved as 20. The next
                    // error at 20 switches the state to FALLBACK once, and after that neither
                    // branch writes, so every later attempt runs the fallback step.
                    if (retryCount == 20L && localTransfer.transferState != UploadStep.FALLBACK.toString()) localFileTransferStore.saveDocCurrentThread(
                        transferDocId, mapOf(Pair("transferState", UploadStep.FALLBACK.toString()))
                    ) else if (retryCount != 20L) localFileTransferStore.saveDocCurrentThread(
                        transferDocId, mapOf(Pair("retryCount", retryCount + 1))
                    )
                    Timber.e("RETRYING upload for ${localTransfer.fullAttachmentId} in 30 seconds!")
                    Flowable.timer(30L, TimeUnit.SECONDS)
                }
            }
            1 -> Observable.fromIterable(o as List<Any>)
            2 -> {
                // Each transfer row gets its own Single. Every emission of the kind 3 retry
                // handler resubscribes it, which runs the upload again.
                Single.create<Any>(AttachmentLookupSubscriber(0, o, owner))
                    .retryWhen(AttachmentRetryFunction(owner, 3) as Function<Flowable<Throwable>, Publisher<*>>)
                    .subscribeOn(Schedulers.io())
            }
            else -> {
                (o as Flowable<*>).flatMap(AttachmentRetryFunction(owner, 0) as Function<Any, Publisher<Any>>)
            }
        }
    }
}
