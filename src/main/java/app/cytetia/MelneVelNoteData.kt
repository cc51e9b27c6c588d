/*
 * Parcelable pair of a task id and its note text, for passing both together.
 */
package app.cytetia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MelneVelNoteData(
    val taskId: String,
    val note: String
) : Parcelable
