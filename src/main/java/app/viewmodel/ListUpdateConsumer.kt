/*
 * Serves as both callbacks of uploadFile's subscription. Kind 0 casts the value to a list and
 * posts it on updatedFiles; any other kind treats it as a Throwable, logs it and posts
 * UploadMessage.General on actionError.
 */
package app.viewmodel

import app.assignment.files.UploadMessage
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ListUpdateConsumer(private val target: FileUploadViewModel, private val kind: Int) : Consumer<Any> {
    override fun accept(v: Any) {
        when (kind) {
            0 -> {
                val update = v as List<Any>
                target.updatedFiles.postValue(update)
            }
            else -> {
                val error = v as Throwable
                Timber.e(error)
                target.actionError.postValue(UploadMessage.General)
            }
        }
    }
}
