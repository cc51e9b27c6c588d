/*
 * Pairs a possibly null file with the possibly null progress item it targets.
 */
package app.assignment.files2

import com.obmevia.sightplanlib.model.task.SPProgressItem
import java.io.File

data class PrepareFileForUploadRequestValues(
    val file: File?,
    val target: SPProgressItem?
)
