/*
 * Routes a click on a task info row to an action picked by the integer mode. Most modes open the
 * task editor on one field of the progress item and hand any non-null result to the controller's
 * secondary action. Mode 4 instead runs a chargeback completion for the item in the background and
 * reports back on the main thread. Any mode not matched explicitly falls through to the category
 * editor.
 */
package app.assignment.ui

import android.view.View
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.details.detail.ChargebackCompletionSubscriber
import app.asset.DispatchAction
import app.paging.LoggingConsumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class TaskEditClickListener(
  val presenter: TaskInfoRowsController,
  val progressItem: SPProgressItem,
  val mode: Int
) : View.OnClickListener {
  override fun onClick(v: View) {
    when (mode) {
      0 -> TaskEditActivity.startTaskEdit(
          v.context, progressItem, TaskEditActivity.EditType.ScheduleReminderDue, false
        )?.let { presenter.onSecondaryAction(it) }
      1 -> TaskEditActivity.startTaskEdit(
          v.context, progressItem, TaskEditActivity.EditType.Workspace, false
        )?.let { presenter.onSecondaryAction(it) }
      // Modes 2 and 5 open the same schedule-due editor.
      2 -> TaskEditActivity.startTaskEdit(
          v.context, progressItem, TaskEditActivity.EditType.ScheduleDue, false
        )?.let { presenter.onSecondaryAction(it) }
      3 -> TaskEditActivity.startTaskEdit(
          v.context, progressItem, TaskEditActivity.EditType.ScheduleStart, false
        )?.let { presenter.onSecondaryAction(it) }
      4 -> {
        // The work is subscribed on the IO scheduler and observed on the main thread, so
        // DispatchAction runs on the UI thread; errors go to LoggingConsumer.
        val completable = Completable.create(ChargebackCompletionSubscriber(progressItem, 0))
          .subscribeOn(Schedulers.io())
        // The resulting subscription is handed to the controller's disposable property.
        presenter.disposable = completable
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(DispatchAction(6, presenter, progressItem), LoggingConsumer(15))
      }
      5 -> TaskEditActivity.startTaskEdit(
          v.context, progressItem, TaskEditActivity.EditType.ScheduleDue, false
        )?.let { presenter.onSecondaryAction(it) }
      else -> TaskEditActivity.startTaskEdit(
          v.context, progressItem, TaskEditActivity.EditType.Category, false
        )?.let { presenter.onSecondaryAction(it) }
    }
  }
}
