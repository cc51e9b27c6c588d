/*
 * Logs any error raised while creating a temporary crop file, without rethrowing it.
 */
package completion.photo.handlers

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object TempCropErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Error while creating temp crop file")
    }
}
