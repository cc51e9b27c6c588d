/*
 * Immutable value holding the request code, result code and optional intent of one activity
 * result.
 */
package app.media2

import android.content.Intent

data class ActivityResultWrapper(val requestCode: Int, val resultCode: Int, val intent: Intent?)
