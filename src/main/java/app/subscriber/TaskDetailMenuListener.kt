/*
 * Handles menu clicks on the task detail container, picking one of ten actions by actionId. Each
 * action reads the fragment's live state (pager adapter, view pager, progressItem, openedAt) and
 * opens an activity, a dialog or a background job. Codes 0 to 8 are specific actions, and any
 * other value opens the time entry sheet. Most branches dereference progressItem with !!, so the
 * fragment must have its item loaded before the menu is used. Every branch returns true.
 */
package app.subscriber

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import app.assignment.files.FileListFragment
import app.assignment.files.FileUploadBottomSheetDialog
import app.auth.TaskIdArgs
import app.paging.LoggingConsumer
import app.timetracking.SuccessAction
import app.timetracking2.TimeEntryDialogFragment
import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.details.detail.ChargebackCompletionSubscriber
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.view.MobilePurchasingActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class TaskDetailMenuListener(
    private val fragment: TaskDetailContainerFragment,
    private val actionId: Int,
) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (actionId) {
            0 -> {
                fragment.pagerAdapter?.let {
                    // pageTypes is filled with keys 0, 1, 2… in order, so the value index equals
                    // the page position. For example, a plain task has FILES at 1. With no FILES
                    // tab the index is -1, and with an uncreated Files page get returns null;
                    // either way nothing is shown.
                    val fileTabIndex = it.pageTypes.indexOfValue(TabType.FILES)
                    val fileFragment = it.fragments.get(fileTabIndex) as FileListFragment?
                    if (fileFragment != null && fragment.viewPager != null) {
                        val fileTabIndexInView = fragment.pagerAdapter!!.pageTypes
                            .indexOfValue(TabType.FILES)
                        // The view pager moves to the Files page first. The upload sheet is then
                        // shown in that page's own child fragment manager.
                        fragment.viewPager!!.currentItem = fileTabIndexInView
                        FileUploadBottomSheetDialog().show(
                            fileFragment.childFragmentManager, "bottomSheet")
                    }
                }
                true
            }
            1 -> {
                // The chargeback Completable runs on the io scheduler, and its result is delivered
                // on the main thread to SuccessAction or LoggingConsumer. Its Disposable is kept
                // in fragment.resourceDisposable.
                fragment.resourceDisposable = Completable.create(
                    ChargebackCompletionSubscriber(fragment.progressItem!!, 1))
                    .subscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    SuccessAction(fragment, 4),
                    LoggingConsumer(3))
                true
            }
            2 -> {
                // startTaskEdit may return null, and in that case nothing starts. The request code
                // comes from the intent's REQUEST_CODE extra. If the extra is missing, the default
                // of -1 means Android delivers no result.
                val intent = TaskEditActivity.startTaskEdit(
                    fragment.requireContext(), fragment.progressItem!!,
                    TaskEditActivity.EditType.Documentation, false)
                if (intent != null) {
                    fragment.startActivityForResult(intent, intent.getIntExtra(
                        "REQUEST_CODE", -1))
                }
                true
            }
            3 -> {
                fragment.startActivity(TaskCreationActivity.startFullTaskEdit(fragment.requireContext(),
                    fragment.progressItem!!.docId()!!))
                true
            }
            4 -> {
                // Unlike code 2, this asserts that the appointment-preference intent is non-null.
                val i = TaskEditActivity.startTaskEdit(fragment.requireContext(),
                    fragment.progressItem!!, TaskEditActivity.EditType.AppointmentPreference,
                    false)
                fragment.startActivityForResult(
                    i!!,
                    i.getIntExtra("REQUEST_CODE",
                        -1))
                true
            }
            5 -> {
                // The task id travels as TaskIdArgs under "bundleData", and the fragment's
                // activity launches MobilePurchasingActivity.
                val taskId = fragment.progressItem!!.docId()!!
                val args = TaskIdArgs(taskId)
                val activity = fragment.requireActivity()
                val i = Intent(activity, MobilePurchasingActivity::class.java)
                i.putExtra("bundleData", args)
                activity.startActivity(i)
                true
            }
            6 -> {
                // The task's doc id and false go to the host's showMessage. Hosts that are not a
                // NavigationDelegate ignore the click.
                if (fragment.activity is NavigationDelegate) {
                    (fragment.activity as NavigationDelegate).showMessage(
                        fragment.progressItem!!.docId(), false)
                }
                true
            }
            7 -> {
                //rapid completion tap
                if (fragment.activity is NavigationDelegate.MelneVelNavigationDelegate) {
                    if (fragment.pagerAdapter != null) {
                        val melneVelNavigationDelegate: NavigationDelegate.MelneVelNavigationDelegate =
                            fragment.activity as NavigationDelegate.MelneVelNavigationDelegate
                        melneVelNavigationDelegate.onMelneVel(
                            fragment.openedAt!!.millis, fragment.progressItem!!.docId())
                    }
                }
                true
            }
            8 -> {
                //for urgent
                if (fragment.isSimpleView) {
                    SharedHelpers.urgencyDialog(fragment.progressItem!!.docId()!!)
                        .show(fragment.childFragmentManager, "urgentSelection")
                }
                true
            }
            else -> {
                // The time entry sheet gets the task id, an explicit null webTimeEvent and a start
                // time taken from openedAt. openedAt must be non-null here.
                val taskId = fragment.progressItem!!.docId()
                val openedAt = fragment.openedAt
                val timeEntryDialogFragment = TimeEntryDialogFragment()
                val bundle = Bundle()
                bundle.putString("taskId", taskId)
                bundle.putParcelable("webTimeEvent", null as Parcelable?)
                bundle.putLong("startTime", openedAt!!.millis)
                timeEntryDialogFragment.arguments = bundle
                timeEntryDialogFragment.show(fragment.childFragmentManager,
                    "time_entry_bottom_sheet_fragment")
                true
            }
        }
    }
}
