/*
 * Handles an activity result for an AssetTabsFragment, with kind choosing which extra to read.
 * Kind 0 reads an AssetCreateEditActivityResult under "activityResultAsset". Any other kind reads
 * a TaskCreationEditActivityResult under "activityResultTask". Both paths hand an
 * AssetCreateEditActivityResult to showEventMessage, and only when the result code is RESULT_OK.
 */
package app.asset.details

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import asset.media.AssetCreateEditActivityResult
import asset.media.AssetTaskType
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.TaskCreationEditActivityResult

class ActivityResultHandler2(
    private val fragment: AssetTabsFragment,
    private val kind: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(activityResult: Any?) {
        (activityResult as ActivityResult?)!!.let { result ->
            when (kind) {
                0 -> {
                    val data = result.data?.extras?.getParcelable<AssetCreateEditActivityResult>("activityResultAsset")
                    if (result.resultCode == Activity.RESULT_OK && data != null) {
                        fragment.showEventMessage(data)
                    }
                }
                else -> {
                    val data = result.data?.extras?.getParcelable<TaskCreationEditActivityResult>("activityResultTask")
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The task result is rewrapped as an ASSET_TASK_CREATION event carrying
                        // the task category name, so the fragment shows both kinds of result
                        // through the same method.
                        fragment.showEventMessage(AssetCreateEditActivityResult(
                            AssetTaskType.ASSET_TASK_CREATION,
                            data!!.taskCategoryName
                        ))
                    }
                }
            }
        }
    }
}
