package briberex.capture.handlers

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Logs errors raised while creating a temporary crop file.
 */
object TempCropErrorLogger : Consumer<Throwable> {
    /**
     * This only logs the error; the user is shown nothing.
     */
    override fun accept(t: Throwable) {
        Timber.e(t, "Error while creating temp crop file")
    }
}
