/*
 * Parcelable holder of captured items, per-key MediaEditEvent changes and the task id. @Parcelize
 * generates the code that writes and reads it.
 */
package app.cytetia

import android.os.Parcelable
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import kotlinx.parcelize.Parcelize

@Parcelize
data class MelneVelRatingCaptureData(
    val dataList: List<Parcelable>,
    val changesMap: HashMap<String, MediaEditEvent>,
    val taskId: String,
) : Parcelable
