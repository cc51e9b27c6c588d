/*
 * An RxJava error consumer that logs each received throwable through Timber with one fixed
 * message.
 */
package attachment.upload

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object UploadFailureLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Timber.e(throwable, "Failed to create requests for transfer docs")
    }
}
