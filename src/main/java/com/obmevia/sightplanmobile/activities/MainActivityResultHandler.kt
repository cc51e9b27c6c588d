/*
 * Reacts to the results MainActivity registers for, with mode choosing how the untyped result is
 * read. Mode 0 ignores the result and replays the activity's pending launch intent. Mode 1 reads
 * it as an ActivityResult from task creation or editing and shows a snackbar on the root layout.
 * Any other mode reads it as a Boolean do-not-disturb flag and passes a SnackBarEvent to the
 * activity's view model. Because the callback is typed as Any, a mode paired with the wrong result
 * type throws at the cast.
 */
package com.obmevia.sightplanmobile.activities

import android.app.Activity
import android.content.Intent
import android.util.TypedValue

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.TaskCreationEditActivityResult

import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration

/* Handles the activity results that MainActivity registers for. */

class MainActivityResultHandler (
    val activity: MainActivity,
    // Mode selects which of MainActivity's results this callback handles.
    val mode: Int
) :
    ActivityResultCallback<Any> {

    override fun onActivityResult(activityResult: Any) {
        when (mode) {
            0 -> {
                // When launchState holds no pending intent, nothing happens.
                activity.launchState.pendingIntent?.let {
                    activity.handleIntent(it)
                }
            }
            1 -> {
                activityResult as ActivityResult
                // A cancelled or failed result shows nothing.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, the intent, its extras and the parcel under
                    // "activityResultTask" must all be present, or the non-null assertions throw.
                    val data: Intent = activityResult.data!!
                    val result = data.extras!!
                        .getParcelable<TaskCreationEditActivityResult>("activityResultTask")!!
                    // An identity check on ket picks the creation or the update message, and any
                    // other open mode shows no snackbar.
                    if (result!!.ket === AssignmentOpenMode.Task_Create) {
                        val creationMessage = activity.resources.getString(
                            R.string.task_creation_confirmation,
                            result.taskCategoryName
                        )
                        // Snackbar takes a positive value as a custom duration in milliseconds, so
                        // this one stays up for five seconds.
                        val snackbar: Snackbar =
                            Snackbar.make(activity.rootLayout, creationMessage, 5000)
                        snackbar.view.setBackgroundColor(
                            ResourcesCompat.getColor(
                                activity.resources,
                                R.color.obmevia_med_green,
                                activity.theme
                            )
                        )
                        snackbar.show()
                    } else if (result.ket === AssignmentOpenMode.Task_Edit) {
                        // This is the same green five-second snackbar as the creation branch, with
                        // only the string changed.
                        val updateMessage = activity.resources.getString(
                            R.string.task_update_confirmation,
                            result.taskCategoryName
                        )
                        val snackbar: Snackbar =
                            Snackbar.make(activity.rootLayout, updateMessage, 5000)
                        snackbar.view.setBackgroundColor(
                            ResourcesCompat.getColor(
                                activity.resources,
                                R.color.obmevia_med_green,
                                activity.theme
                            )
                        )
                        snackbar.show()
                    }
                }
            }
            else -> {
                // True means do-not-disturb is still on, which gives a green snackbar with
                // showSnackBar's flag false. False means it was already off, which gives a gray
                // snackbar with the flag true.
                val activeDoNotDisturb = activityResult as Boolean
                if (activeDoNotDisturb) {
                    val typedValue = TypedValue()
                    // The theme attribute resolves to a resource id that becomes SnackBarEvent's
                    // last argument, and both branches do this.
                    activity.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, typedValue, true)
                    val event =
                        SnackBarEvent(
                            R.string.do_not_disturb_has_not_been_turned_off,
                            R.color.obmevia_med_green,
                            SnackDuration.SHORT,
                            typedValue.resourceId
                        )
                    activity.viewModel.showSnackBar(event, false)
                } else {
                    val typedValue = TypedValue()
                    activity.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, typedValue, true)
                    val event =
                        SnackBarEvent(
                            R.string.do_not_disturb_already_off,
                            R.color.obmevia_secondary_gray,
                            SnackDuration.SHORT,
                            typedValue.resourceId
                        )
                    activity.viewModel.showSnackBar(event, true)
                }
            }
        }
    }
}
