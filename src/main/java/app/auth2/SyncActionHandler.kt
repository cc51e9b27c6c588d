/*
 * Serves activity callbacks on the sync screen, with the behaviour chosen by mode. Mode 0 finishes
 * the activity and its affinity stack on back press. Mode 1 draws a SyncState onto the screen.
 * Mode 2 and every other mode post work to the UI thread. Each branch casts the value, so a value
 * of the wrong type for its mode throws ClassCastException.
 */
package app.auth2

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.epoxy.rows.TaskDispatcher
import app.observable.EventState
import app.timetracking.DispatchRunnable
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sync.SyncActivity

// The mode selects which of the activity's callbacks this handler serves.
class SyncActionHandler(private val activity: SyncActivity, private val mode: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // The cast only checks the type; the callback itself is not used.
                value as OnBackPressedCallback
                activity.finishAffinity()
            }
            1 -> {
                val state = value as SyncState
                // The inactive and active states differ only in status text, title string and
                // icon. The inactive state shows the error icon, and the active state passes -1
                // instead.
                if (state is InactiveState) {
                    activity.syncBinding.statusText.setText(R.string.sync_status_off)
                    activity.setIconVisible(true)
                    activity.setTitleResource(R.string.sync_hint_disabled)
                    // Title and message visibility are always opposite. A true flag hides the
                    // title and shows the message, and a false flag does the reverse.
                    activity.setTitleVisible(!state.flag)
                    activity.showDefaultMessage()
                    activity.setMessageVisible(state.flag)
                    activity.showProgressIndicator()
                    activity.setIconResource(R.drawable.ic_error_outline_black_24dp)
                } else if (state is ActiveState) {
                    activity.syncBinding.statusText.setText(R.string.sync_status_on)
                    activity.setIconVisible(true)
                    activity.setTitleResource(R.string.sync_hint_enabled)
                    activity.setTitleVisible(!state.flag)
                    activity.showDefaultMessage()
                    activity.setMessageVisible(state.flag)
                    activity.showProgressIndicator()
                    activity.setIconResource(-1)
                } else if (state is ProgressSyncing) {
                    activity.setIconVisible(false)
                    activity.setTitleVisible(!state.flag)
                    activity.showDefaultMessage()
                    activity.setMessageVisible(state.flag)
                    activity.showProgressIndicator()
                    activity.setIconResource(-1)
                    // With progress current 3 and total 10, the title becomes sync_syncing_items
                    // formatted with 3 and 10. Without progress it falls back to the default
                    // syncing title.
                    if (state.progress != null) {
                        val progressAsString = activity.getString(
                            R.string.sync_syncing_items,
                            state.progress?.current,
                            state.progress?.total
                        )
                        activity.syncBinding.titleText.text = progressAsString
                    } else {
                        activity.setTitleResource(R.string.sync_syncing_default)
                    }
                } else if (state is ProgressSyncDone) {
                    activity.setIconVisible(false)
                    activity.setTitleVisible(!state.flag)
                    activity.showDefaultMessage()
                    activity.setMessageVisible(state.flag)
                    activity.showProgressIndicator()
                    activity.setIconResource(-1)
                    if (state.progress != null) {
                        val progressAsString = activity.getString(
                            R.string.sync_syncing_items,
                            state.progress?.current,
                            state.progress?.total
                        )
                        activity.syncBinding.titleText.text = progressAsString
                    } else {
                        activity.setTitleResource(R.string.sync_syncing_default)
                    }
                }
            }
            2 -> {
                value as EventState
                // The event's content is not passed on; only the activity goes to
                // DispatchRunnable.
                activity.runOnUiThread(DispatchRunnable(activity, 18))
            }
            else -> {
                val bundle = value as Bundle
                // The bundle goes to a TaskDispatcher together with the activity and runs on the
                // UI thread.
                activity.runOnUiThread(TaskDispatcher(16, activity, bundle))
            }
        }
    }
}
