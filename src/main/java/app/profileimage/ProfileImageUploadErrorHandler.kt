/*
 * Logs a failed profile image update call with its message; the error is not rethrown.
 */
package app.profileimage

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object ProfileImageUploadErrorHandler : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Timber.e("Failed to make API call for update profile image. ${t.message}")
    }
}
