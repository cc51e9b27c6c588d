/*
 * Provides two Rx sources over one AttachmentWorkManager. The Completable source cancels all work
 * tagged attachmentUpload. The Single source emits every stored transfer row, or an empty list
 * when the query yields null.
 */
package app.attachment.upload

import com.couchbase.lite.k0 as Result
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

class AttachmentWorkQueue(val queue: AttachmentWorkManager) : CompletableOnSubscribe, SingleOnSubscribe<List<Result>> {
    override fun subscribe(emitter: CompletableEmitter) {
        // get() blocks the subscribing thread until WorkManager finishes the cancellation, and
        // only then completes.
        queue.workManager.cancelAllWorkByTag("attachmentUpload").result.get()
        emitter.onComplete()
    }

    override fun subscribe(emitter: SingleEmitter<List<Result>>) {
        val result = queue.dataSource.queryTransfers()?.toList()
        emitter.onSuccess(result ?: emptyList())
    }
}
