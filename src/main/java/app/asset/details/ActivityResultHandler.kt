/*
 * Turns an activity's reply into a message on the asset list fragment, with mode choosing how the
 * reply is read. Mode 0 reads a task result and wraps it as a task-creation message. Any other
 * mode forwards an asset create or edit result unchanged. Nothing is shown unless the reply is
 * RESULT_OK.
 */
package app.asset.details

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import asset.media.AssetCreateEditActivityResult
import asset.media.AssetTaskType
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.TaskCreationEditActivityResult

class ActivityResultHandler(
    private val fragment: AssetListFragment,
    private val mode: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                // The extra is read before the result code is checked, so taskResult can be null
                // on a cancelled reply; only the RESULT_OK path uses it.
                val taskResult = result.data?.extras?.getParcelable<TaskCreationEditActivityResult>(
                    "activityResultTask"
                )
                if (result.resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK reply in this mode must carry the task extra, or the !! throws.
                    fragment.showAssetTypeMessage(
                        AssetCreateEditActivityResult(AssetTaskType.ASSET_TASK_CREATION, taskResult!!.taskCategoryName)
                    )
                }
            }
            else -> {
                val activityResult = result.data?.extras?.getParcelable<AssetCreateEditActivityResult>(
                    "activityResultAsset"
                )
                if (result.resultCode == Activity.RESULT_OK && activityResult != null) {
                    fragment.showAssetTypeMessage(activityResult)
                }
            }
        }
    }
}
