package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task

import android.content.DialogInterface
import android.widget.Toast
import app.completion4.CheckmarkCompletionHandler
import app.database2.DatabaseManager
import app.task3.TaskReopener
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment
import timber.log.Timber

/**
 * Positive answer of a confirmation dialog, chosen by [kind]. Kind 1 is the task detail's
 * completion confirmation: a complete task ([flag] true) is reopened, an open checkmark task is
 * completed.
 */
class TaskCreateDialogRunnable(
    private val kind: Int,
    private val target: Any,
    private val flag: Boolean
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> {
                val fragment = target as TaskDetailFragment
                val taskId = fragment.progressItem?.docId() ?: return
                val database = DatabaseManager.getInstance()
                val succeeded = try {
                    if (flag) {
                        TaskReopener(database).reopenTask(taskId)
                    } else {
                        CheckmarkCompletionHandler(database).closeProgressItem(taskId)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Completion change failed for task %s", taskId)
                    false
                }
                if (!succeeded) {
                    fragment.context?.let {
                        Toast.makeText(it, R.string.status_tag_failed_to_change, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> Timber.e("Unknown confirmation kind %d", kind)
        }
        dialog.dismiss()
    }
}
