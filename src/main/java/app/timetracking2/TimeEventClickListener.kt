/*
 * Handles the two actions of TimeEventBottomSheet, and both dismiss the sheet first. Kind 0 asks
 * the parent time tracking screen to open its entry sheet for the event. Any other kind deletes
 * the event on the server through the task list presenter's repository, with the work done on the
 * io scheduler.
 */
package app.timetracking2

import android.view.View
import app.timetracking.ErrorHandler
import app.timetracking.SuccessAction
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class TimeEventClickListener(private val dialog: TimeEventBottomSheet, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                val event = dialog.event
                dialog.listener.showTimeEntryBottomSheet(event)
            }
            else -> {
                dialog.dismiss()
                val event = dialog.event
                val listener = dialog.listener
                // The parent's modelId must be set, because the !! throws otherwise, and this
                // check runs before the event id is looked at.
                val taskId = listener.modelId!!
                val eventId = event?.id
                // With no event or no event id nothing is deleted, though the sheet has already
                // been dismissed.
                if (eventId != null) {
                    val presenter = AppAccess.getComponent(dialog.requireContext())
                        .taskListPresenter
                    // delete the event on the server; the subscription is kept for later disposal
                    val disposable: Disposable = presenter.repository.service.deleteEvent(taskId, eventId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(SuccessAction(eventId, 0), ErrorHandler(eventId, 0))
                    presenter.disposables.add(disposable)
                }
            }

        }
    }
}
