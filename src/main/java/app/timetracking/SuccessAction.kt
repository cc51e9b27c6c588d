/*
 * Runs the completion step of an RxJava subscription for one of several screens, choosing by kind
 * how to cast target. Kinds 0 and 1 announce time-tracking delete and update success on EventBus.
 * Failures for those cases are posted by ErrorHandler kind 0 and ResultConsumer kind 0. Asset
 * kinds post the saved id through LiveData. Other kinds log, clear disposables, reset state, check
 * the session or mark a rating complete. A target of the wrong type throws ClassCastException when
 * run executes, and any kind above 10 is handled as the RatingViewModel case.
 */
package app.timetracking

import android.util.TypedValue
import app.asset.AssetSubmitTask as AssetCreationViewModel
import app.asset.AssetEditViewModel as AssetUpdateViewModel
import app.assignment.files.FileListItem
import app.assignment.files2.DeleteLocalFileRequest
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.subscriber.TaskDetailContainerFragment
import accesscontrol.AccessControlViewModel as ClearableHolder
import app.completion.ui.RatingViewModel
import app.args.RatingViewModel as FormRatingViewModel
import app.mediapreview.MediaPreviewViewModel
import app.timetracking.results.DeleteWebTimeTrackingEventResult
import app.timetracking.results.UpdateWebTimeTrackingEventResult
import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.authentication.domain.UserSessionAbsoluteTimeoutException
import com.obmevia.sightplanmobile.authentication.domain.VerifySessionForAbsoluteTimeoutUseCaseImpl
import io.reactivex.rxjava3.functions.Action
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Locale

/**
 * Completion action whose behaviour is picked by [kind] and applied to [target].
 */
class SuccessAction(val target: Any, val kind: Int) : Action {

    @Throws(UserSessionAbsoluteTimeoutException::class)
    override fun run() {
        when (kind) {
            0 -> {
                val eventId = target as String
                EventBus.getDefault().post(DeleteWebTimeTrackingEventResult(eventId, true))
                // The id is put into the string before formatting, so the format call gets no
                // arguments.
                val message = String.format(Locale.ENGLISH, "Time Tracking event $eventId successfully deleted")
                Timber.d(message)
            }
            1 -> {
                val event = target as WebTimeTrackingEvent
                EventBus.getDefault().post(UpdateWebTimeTrackingEventResult(event, true))
                Timber.d("Time Tracking event ${event.id} successfully updated")
            }
            2 -> {
                val viewModel = target as AssetCreationViewModel
                Timber.v("Successfully created asset: ${viewModel.asset}")
                // The `!!` requires the asset to have an id once creation completes. postValue
                // lets this run off the main thread.
                val id = viewModel.asset.id!!
                viewModel.assetIdLiveData.postValue(id)
            }
            3 -> {
                val viewModel = target as AssetUpdateViewModel
                Timber.v("Successfully updated asset ${viewModel.asset.id}")
                // Update success reuses the same LiveData path as creation, posting the edited
                // asset's id.
                val id = viewModel.asset.id!!
                viewModel.assetIdLiveData.postValue(id)
            }
            4 -> {
                // The task detail's chargeback menu action (TaskDetailMenuListener 1).
                val fragment = target as TaskDetailContainerFragment
                Timber.d("Successfully added Resident Chargeback to task with id: %s", fragment.progressItem?.docId())
                val bus = EventBus.getDefault()
                val context = fragment.requireActivity()
                // Resolve the theme attribute to the resource id shown with the snackbar
                val typedValue = TypedValue()
                // With resolveRefs true, references are followed to the final resource. If the
                // theme lacks the attribute, resourceId stays 0.
                context.theme.resolveAttribute(R.attr.success_action_resolve_attribute, typedValue, true)
                val resourceId = typedValue.resourceId
                bus.post(SnackBarEvent(R.string.success_action_snack_bar_event, resourceId, SnackDuration.SHORT, null))
            }
            // The access rows' stream was disposed: the repository stops its own work too.
            5 -> (target as ClearableHolder).disposables.clear()
            // The preview's "done" event: its observer (PreviewObserver 2) finishes the activity.
            6 -> (target as MediaPreviewViewModel).loadingLiveData.value.reset()
            // Kind 7 passes the use case itself to its static timeout check.
            7 -> VerifySessionForAbsoluteTimeoutUseCaseImpl.checkAbsoluteTimeout(
                target as VerifySessionForAbsoluteTimeoutUseCaseImpl
            )
            // Kinds 8 and 9 only log the deleted item.
            8 -> Timber.v("Successfully deleted file list item with id: ${(target as DeleteLocalFileRequest).attachmentTransferId}")
            9 -> Timber.d("Successfully deleted file: ${(target as FileListItem).name}")
            // The rating fragment's cost delete (app.args.RatingCompletionFragment): its own app.args.RatingViewModel.
            10 -> (target as FormRatingViewModel).completedEvent.postValue(true)
            else -> (target as RatingViewModel).completedEvent.postValue(true)
        }
    }
}
