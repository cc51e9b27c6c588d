/*
 * Only casts each value to UploadMessage, throwing for any other type.
 */
package app.asset.details

import androidx.lifecycle.Observer
import app.assignment.files.UploadMessage

class ErrorEventObserver : Observer<Any?> {

    override fun onChanged(value: Any?) {
        value as UploadMessage
    }
}
