/*
 * Routes a dialog button or list-row click to the object that showed the dialog, picking the
 * branch by the integer tag given at construction. fragmentInstance is typed Any and is cast to
 * the type that branch expects, so a tag paired with the wrong object fails with
 * ClassCastException at click time. Most branches either forward the click to a handler on that
 * object or use `which` as an index into an array or list it holds, so those must follow the
 * dialog's row order. Any tag without its own branch, DNDPERIOD_SELECTION_TAG among them, falls to
 * the Do Not Disturb branch.
 */
package app.attachment.video

import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import app.assets.filter2.FilterStackFragment
import app.dispatch.BaseFilterFragment
import app.di2.AppSession
import app.media2.AppDate
import app.mobileaction.MobileActionHandler
import app.settings.DiagnosticsSettingsFragment
import app.settings.TimeZonePickerDialogFragment
import app.task.completion.TaskAudioCompletionFragment
import site.chooser.SiteChooserLoader
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionHandler
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbOneButtonDialogFragment
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetMoreDialogFragment
import com.obmevia.sightplanmobile.assets.replacement.MoveAssetReplaceDialog
import com.obmevia.sightplanmobile.authentication.ui.PasswordResetConfirmationDialogFragment
import com.obmevia.sightplanmobile.authentication.ui.SignOutConfirmationDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationMediaCaptureController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.dialogs.AssetLinkRemoveDialog
import com.obmevia.sightplanmobile.sharedui.DuplicateWithChildrenDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sites.SiteChooserView

/**
 * One instance serves one dialog: listenerType selects the branch in onClick, and fragmentInstance
 * must be of the type that branch casts to.
 */
class DialogClickListener(private val fragmentInstance: Any, private val listenerType: Int) : DialogInterface.OnClickListener {

    /**
     * The tags only need to be distinct, since onClick compares listenerType against them one by
     * one.
     */
    companion object {
        const val DISCARD_ACTION_TAG = 0
        const val SITE_SELECTION_TAG = 1
        const val DUPLICATE_WITH_CHILDREN_TAG = 2
        const val DELETE_LINK_DIALOG_TAG = 3
        const val PHOTO_CAPTURE_DELETE_TAG = 4
        const val OPEN_SETTINGS_TAG = 5
        const val SYNC_FROM_CAMERA_TAG = 6
        const val ITEM_SEARCH_TAG = 7
        const val SHOW_ASSET_MORE_DIALOG_TAG = 8
        const val MOVE_REPLACE_ASSET_DIALOG_TAG = 9
        const val STOP_FROM_PROGRESS_ITEM_TAG = 10
        const val PASSWORD_RESET_INDICATOR_TAG = 11
        const val SIGN_OUT_CONFIRMATION_DIALOG_TAG = 12
        const val PROJECT_DETAILS_TAG = 13
        const val CREATE_PROJECT_TEMPLATE_TAG = 14
        const val ONE_BUTTON_DIALOG_TAG = 15
        const val AUDIO_RECORDING_CANCELED_TAG = 16
        const val SENDDEBUGLOG_TAG = 17
        const val TIMEZONE_SELECTION_TAG = 18
        const val DNDPERIOD_SELECTION_TAG = 19
    }

    /**
     * `which` is a button constant for button clicks (the standard ones are negative) or a row
     * index for list dialogs, so branches that index arrays assume a list dialog.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (listenerType) {
            // Both filter branches leave the screen: through the navigation delegate when the host
            // activity implements NavigationDelegate, otherwise by finishing the activity.
            ITEM_SEARCH_TAG -> {
                (fragmentInstance as BaseFilterFragment<*, *>).run {

                    // Handle the back action
                    if (activity is NavigationDelegate) {
                        // The Boolean result is discarded, so only what canNavigateBack itself
                        // does has any effect.
                        navigationDelegate?.canNavigateBack()
                    } else {
                        // The fragment is hosted directly in an Activity
                        activity?.finish()
                    }
                }
            }
            // Same back handling as the item search branch, but the instance must be a
            // FilterStackFragment.
            SITE_SELECTION_TAG -> {
                (fragmentInstance as FilterStackFragment<*, *>).run {
                    // Handle the back action
                    if (activity is NavigationDelegate) {
                        navigationDelegate?.canNavigateBack()
                    } else {
                        // The fragment is hosted directly in an Activity
                        activity?.finish()
                    }
                }
            }
            // This function is called on the class rather than on an instance, and receives the
            // dialog fragment, the dialog and which, so button handling is decided there.
            PASSWORD_RESET_INDICATOR_TAG -> {
                PasswordResetConfirmationDialogFragment.onPositiveButtonClicked(fragmentInstance as PasswordResetConfirmationDialogFragment, dialog, which)
            }
            // Discarding only reports a cancelled edit; if no listener is set, the click has no
            // effect.
            DISCARD_ACTION_TAG -> {
                (fragmentInstance as VideoAttachmentFragment).run {
                    taskEditCompleteListener?.taskEditCancelled(this)
                }
            }
            TIMEZONE_SELECTION_TAG -> {
                (fragmentInstance as TimeZonePickerDialogFragment).run {
                    // With no context the fallback is an empty array, which holds no rows to
                    // select.
                    val timeZoneOptions = getContext()?.resources?.getStringArray(R.array.timezones) ?: arrayOf<String>()

                    // which is the dialog's row (timezone_labels); R.array.timezones holds the
                    // rows' zone ids in the same order.
                    defaultTimeZoneId = timeZoneOptions[which]
                }
            }
            // The toolbar title is reset on the hosting asset activity; any host that is not
            // CreateAssetActivity is cast to EditAssetActivity. The camera then returns to its
            // idle state.
            PHOTO_CAPTURE_DELETE_TAG -> {
                (fragmentInstance as AssetPhotoFragment).run {
                    if (activity is CreateAssetActivity) {
                        (activity as CreateAssetActivity).setToolbarTitle("Photo")
                    } else {
                        (activity as EditAssetActivity).setToolbarTitle("Photo")
                    }
                    cameraStateController.transitionTo(cameraStateController.idleState)
                }
            }
            OPEN_SETTINGS_TAG -> {
                (fragmentInstance as SiteChooserLoader).run {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when this context is
                    // not an Activity.
                    context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                }
            }
            SYNC_FROM_CAMERA_TAG -> {
                (fragmentInstance as SiteChooserView).run {
                    // The click only requests a sync flag update; the dialog and which are not
                    // read.
                    requestSyncFlagUpdate(true)
                }
            }
            SHOW_ASSET_MORE_DIALOG_TAG -> {
                (fragmentInstance as AssetMoreDialogFragment).run {
                    // which indexes getPermittedActions(), so that list must match the dialog rows
                    // in order; row 2 selects the third permitted action.
                    val selectedAction = getPermittedActions()[which]
                    // A missing "ASSET_ID" argument makes !! throw NullPointerException before the
                    // listener is called.
                    val selectedAssetId = arguments?.getString("ASSET_ID")!!

                    (clickListener as AssetMoreDialogFragment.AssetMoreDialogInterface).onMoreActionSelected(selectedAction, selectedAssetId)
                }
            }
            MOVE_REPLACE_ASSET_DIALOG_TAG -> {
                (fragmentInstance as MoveAssetReplaceDialog).run {
                    // which indexes actions in row order, and the chosen entry goes to
                    // clickListener, which must implement the dialog's interface.
                    val selectedOption = actions[which]

                    (clickListener as MoveAssetReplaceDialog.ChooseActionMoveDialogInterface).onActionChosen(selectedOption)
                }
            }
            // document?.b is null when document is null, and that null is still passed on; the
            // dialog is then dismissed explicitly.
            STOP_FROM_PROGRESS_ITEM_TAG -> {

                (fragmentInstance as SPProgressItem).run {
                    CompletionHandler.handleToggledProgressItemCompletionState(document?.b)
                    dialog.dismiss()
                }
            }
            // Follows the asset-more pattern: which indexes duplicateOptions, and the "ASSET_ID"
            // argument must be present or !! throws.
            DUPLICATE_WITH_CHILDREN_TAG -> {
                (fragmentInstance as DuplicateWithChildrenDialogFragment).run {
                    val selectedOption = duplicateOptions[which]
                    val selectedAssetId = arguments?.getString("ASSET_ID")!!

                    (clickListener as DuplicateWithChildrenDialogFragment.DuplicateWithChildrenDialogInterface).onDuplicateOptionSelected(selectedOption, selectedAssetId)
                }
            }
            SENDDEBUGLOG_TAG -> {
                (fragmentInstance as DiagnosticsSettingsFragment).run {

                    // Copying the properties into local vals lets the null check below smart-cast
                    // them.
                    val diagnosticsActions = diagnosticsActions
                    val dialogHelper = dialogHelper

                    // If either value is missing, no request is sent and a toast reports the
                    // failure.
                    if (dialogHelper != null && diagnosticsActions != null) {
                        // The user comes from the session singleton, and the timestamp comes from
                        // the dialog helper, formatted by AppDate.formatIso.
                        val user = AppSession.getInstance().user
                        // The log request carries no location filter (the recent-docs request
                        // passes the current location there).
                        val idToken: String? = null
                        val timestamp = AppDate(dialogHelper.timestamp).formatIso()
                        MobileActionHandler.INSTANCE.performMobileInitiatedDebugAction(diagnosticsActions, user, idToken, timestamp)
                    } else {
                        Toast.makeText(activity, getString(R.string.error_debug_log_request), Toast.LENGTH_LONG).show()
                    }
                }
            }
            PROJECT_DETAILS_TAG -> {
                // The controller's discard confirmation: hide the keyboard and leave the screen.
                (fragmentInstance as ProjectCreationFromTemplateDetailsController).run {
                    SoftKeyboardHelper.hideKeyboardForActivity(activity)
                    activity?.finish()
                }
            }
            // This branch, like the sign-out and link-removal branches, passes the instance,
            // dialog and which to a function called on the class, so that function decides what
            // each button does.
            CREATE_PROJECT_TEMPLATE_TAG -> {
                TaskCreationMediaCaptureController.onDeletePhotoConfirmed(fragmentInstance as TaskCreationMediaCaptureController, dialog, which)
            }
            SIGN_OUT_CONFIRMATION_DIALOG_TAG -> {
                SignOutConfirmationDialogFragment.handleSignOutClick(fragmentInstance as SignOutConfirmationDialogFragment, dialog, which)
            }
            // Every button reaches onPositiveClicked, which receives which and can tell the
            // buttons apart.
            ONE_BUTTON_DIALOG_TAG -> {
                (fragmentInstance as OneButtonBaseDialogFragment).run {
                    onPositiveClicked(dialog, which)
                }
            }
            DELETE_LINK_DIALOG_TAG -> {
                AssetLinkRemoveDialog.handleOptionClick(fragmentInstance as AssetLinkRemoveDialog, dialog, which)
            }
            // completionRecorder must be non-null here or !! throws. When it is playing, uiHandler
            // must also be set; the playback UI is shown and playback paused before the audio file
            // is deleted and the cancel is reported.
            AUDIO_RECORDING_CANCELED_TAG -> {
                (fragmentInstance as TaskAudioCompletionFragment).run {

                    if (completionRecorder!!.isPlaying) {
                        uiHandler!!.showPlaybackUi()
                        completionRecorder!!.pausePlayback()
                    }
                    deleteAudioFile()
                    taskEditCompleteListener?.taskEditCancelled(this)
                }
            }
            else -> {
                (fragmentInstance as DoNotDisturbOneButtonDialogFragment).run {
                    // Clicks are ignored unless clickListener implements
                    // DoNotDisturbDialogInterface.
                    if (clickListener is DoNotDisturbOneButtonDialogFragment.DoNotDisturbDialogInterface) {
                        // The same which indexes both dnd_time_period and
                        // do_not_disturb_time_period_options, so the two arrays must list periods
                        // in the dialog's row order; row 0 pairs the first period value with the
                        // first label.
                        val timePeriods = resources.getIntArray(R.array.dnd_time_period)
                        val selectedPeriod = timePeriods.toTypedArray()[which]
                        val label = resources
                                .getStringArray(R.array.do_not_disturb_time_period_options)[which]

                        (clickListener as DoNotDisturbOneButtonDialogFragment.DoNotDisturbDialogInterface).onSnoozeOptionSelected(selectedPeriod, label)
                    }
                }
            }
        }
    }
}
