package completion

import android.content.Context
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import dialog.AlertConfig

/**
 * The confirmation asked before a task's completion state changes: "complete?" for an open task,
 * "reopen?" for a complete one. The caller adds the positive button and its action.
 */
object CompletionDialogFactory {

    @JvmStatic
    fun create(progressItem: SPProgressItem?, context: Context): AlertConfig {
        val config = AlertConfig(context)
        if (progressItem != null && progressItem.isComplete) {
            config.titleResId = R.string.reopen_confirmation_title
            config.messageResId = R.string.reopen_confirmation_message
        } else {
            config.titleResId = R.string.completion_confirmation_title
            config.messageResId = R.string.completion_confirmation_message
        }
        config.negativeResId = R.string.cancel
        return config
    }
}
