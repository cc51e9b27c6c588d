/*
 * Pairs a possibly null Uri with the possibly null progress item it targets.
 */
package app.assignment.files2

import android.net.Uri
import com.obmevia.sightplanlib.model.task.SPProgressItem

data class PrepareUriForUploadRequestValues(
    val uri: Uri?,
    val target: SPProgressItem?
)
