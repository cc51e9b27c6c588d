/*
 * Holds a target object and an integer selector, and when run casts the target to the type tied to
 * that selector and invokes one action on it. Selectors 0 to 5 forward the target to a static
 * runPosted helper on its class, and the rest call methods on the target directly. The caller must
 * pair each selector with a target of the matching type, because every branch casts unchecked. Any
 * selector outside 0 to 13 falls through to the NoteCompletionFragment branch.
 */
package ly.img.android.pesdk.ui.panels

import completion.note.NoteCompletionFragment
import app.filtering.ScreenStateA as ClearAllMenuState
import app.filtering.ScreenStateF as SelectAllMenuState
import app.home.PinMapNavigator
import app.settings.DiagnosticsSettingsFragment
import app.settings.GeneralSettingsFragment
import app.filter.tags.TagsCategory
import taskfilter2.EntryPermissionCategory

import androidx.work.impl.workers.ConstraintTrackingWorker

import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.peopleSection.filtering.PeopleListFilterStatusSection

import kotlinx.coroutines.Job

import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.TimeOut
import ly.img.android.pesdk.utils.TimeOutObject

import timber.log.Timber

/**
 * Runnable that runs one of several posted actions on [target], chosen by [selector].
 */
class DispatchRunnable(@JvmField val target: Any, @JvmField val selector: Int) : Runnable {

    override fun run() {

        // A target whose type does not match its selector fails here with a ClassCastException at
        // the cast in that branch.
        when (selector) {
            0 -> AbstractToolPanel.runPosted(target as AbstractToolPanel)
            1 -> BrushToolPanel.runPosted(target as BrushToolPanel)
            2 -> ThumbnailView.runPosted(target as ThumbnailView)
            3 -> TrimSlider.runPosted(target as TrimSlider)
            4 -> TimeOut.runPosted(target as TimeOut)
            5 -> TimeOutObject.runPosted(target as TimeOutObject)
            6 -> PeopleListFilterStatusSection.runFilterSettingsChanged(target as PeopleListFilterStatusSection)
            7 -> {
                // Both parameters at their defaults: no end callback, not animated.
                (target as PinMapNavigator).expandContent()
            }
            8 -> (target as ConstraintTrackingWorker).startWork()
            // Passing null cancels the job without a specific cause.
            9 -> (target as Job).cancel(null)
            10 -> {
                target as DiagnosticsSettingsFragment
                target.updateNetworkSummary()
                target.updatePushPullSummary()
            }
            11 -> {
                target as GeneralSettingsFragment
                // This return leaves run entirely, so a fragment without an activity, or one not
                // added, gets neither the log line nor the time zone summary update.
                if (target.activity == null || !target.isAdded) return
                Timber.v("User doc updated; resetting update handler and reconfiguring UI")
                target.updateTimeZoneSummary()
            }
            12 -> {
                target as EntryPermissionCategory
                // Compares the number of selected entry permissions with the number available.
                // With 3 of 3 selected, the right menu item becomes ClearAllMenuState with
                // clearAllListener; with 2 of 3, it becomes SelectAllMenuState with
                // selectAllListener.
                if ((target.filterSettings as TaskFilterSettings).entryPermissions.size == target.permissions.size) {
                    target.onRightMenuItemChanged(ClearAllMenuState(), target.clearAllListener)
                } else {
                    target.onRightMenuItemChanged(SelectAllMenuState(), target.selectAllListener)
                }
            }
            13 -> {
                target as TagsCategory
                val tagsSelected = (target.filterSettings as TaskFilterSettings).tagsCount()
                val allTags = target.countTagItems()
                // This follows the same rule as selector 12, but uses the tag counts and
                // clearListener. For example, 5 tags selected out of 5 tag items gives
                // ClearAllMenuState.
                if (tagsSelected == allTags) {
                    target.onRightMenuItemChanged(ClearAllMenuState(), target.clearListener)
                } else {
                    target.onRightMenuItemChanged(SelectAllMenuState(), target.selectAllListener)
                }
            }
            else -> {
                // Every selector not matched above reaches this branch, including negative values
                // and values above 13.
                target as NoteCompletionFragment
                SoftKeyboardHelper.showKeyboard(target.completionEditText)
            }
        }
    }
}
