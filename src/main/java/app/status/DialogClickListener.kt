/*
 * Routes clicks from many different dialogs through one DialogInterface.OnClickListener. The
 * integer kind picks a branch, and target and argument are cast to the types that branch expects,
 * so all three constructor values must be created as a matching set. Most branches use the clicked
 * index which to update a fragment, loader or view model. A kind with no matching branch,
 * including any number above 9, falls through to the rating-choice branch.
 */
package app.status

import android.content.DialogInterface
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obmevia.sightplanlib.model.asset.AssetListSort
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.packages.PackageEnum
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationAlertDialogFragment
import com.obmevia.sightplanmobile.packages.receive_package.CreatePackageDetailsFragment
import com.obmevia.sightplanmobile.peopleSection.fragments.PhoneConfirmationDialogFragment
import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment
import com.obmevia.sightplanmobile.sites.data.SortType
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.RatingSaveRunnable
import app.assets.filter2.AssetSortDialogFragment
import app.media2.ActiveCall
import app.assignment.ui.TaskEditContextHandler
import app.melnevel.AssignmentFilter
import app.melnevel.RatingChoiceDialogFragment
import app.settings.DiagnosticsSettingsFragment
import app.util.AppHelpers
import site.chooser.SiteChooserLoader
import site.chooser.SortDialogFragment
import site.chooser.SyncChange

/**
 * Click listener shared by several dialogs; [kind] selects which dialog action runs.
 */
class DialogClickListener(
	val kind: Int,
	val target: Any?,
	val argument: Any?
) : DialogInterface.OnClickListener {

	/**
	 * Generic casts such as Array<SortType> cannot be checked at run time, hence the suppression.
	 * A mismatched kind and target shows up as a ClassCastException at the branch's first cast.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun onClick(dialog: DialogInterface?, which: Int) {
		when (kind) {
			0 -> {
				// As the fragment's own positive button does: the listener (if any) gets the
				// onTap title and message of the dialog's arguments.
				val fragment = target as ConfirmationDialogFragment
				val args = argument as Bundle
				// getString with a default returns empty text when a key is absent, so onConfirmed
				// receives empty strings rather than null.
				fragment.listener?.onConfirmed(args.getString("onTapTitle", ""), args.getString("onTapMessage", ""))
			}

			1 -> {
				val loader = target as SiteChooserLoader
				val locationId = argument as String
				// which is not read here, so every button this listener is attached to has the
				// same effect.
				loader.updateSyncState(locationId, SyncChange.WillSetUnsynced)
			}

			2 -> {
				val fragment = target as SortDialogFragment
				// The Triple's second element holds the sort choices in dialog order, so which
				// indexes it directly; for example, which = 2 picks the third SortType. The first
				// and third elements are not read.
				val choicesAndSelected = argument as Triple<*, *, *>
				val provider = fragment.filterSettingsProvider
				val settings = fragment.filterSettingsProvider.settings.mutateSettings()
				// The changed settings take effect through updateSettings, which runs before the
				// dialog is dismissed.
				settings.sortType = (choicesAndSelected.second as Array<SortType>)[which]
				provider.updateSettings(settings)
				fragment.dismiss()
			}

			3 -> {
				val fragment = target as AssetSortDialogFragment
				val choicesAndSelected = argument as Triple<*, *, *>
				val provider = fragment.filterSettingsProvider
				// The !! requires filterSettings to be set before an item of this dialog is
				// clicked.
				val settings = fragment.filterSettingsProvider.filterSettings!!.mutateSettings()
				settings.sortMode = (choicesAndSelected.second as Array<AssetListSort>)[which]
				provider.updateSettings(settings)
				fragment.dismiss()
			}

			// 4 was media3's own track-selection dialog button (TrackSelectionDialogBuilder's
			// internal lambda); media3 builds its own, so the kind is empty here.
			4 -> {}

			// Kinds 5 and 6 hand the dialog and button index to a static handler on the dialog
			// fragment, with argument as a String. dialog!! requires the click to arrive with a
			// dialog.
			5 -> AuthenticationAlertDialogFragment.onAlertButtonClick(
				target as AuthenticationAlertDialogFragment,
				argument as String,
				dialog!!,
				which
			)

			6 -> PhoneConfirmationDialogFragment.onConfirmButtonClick(
				target as PhoneConfirmationDialogFragment,
				argument as String,
				dialog!!,
				which
			)

			// The call confirmation: target is the call's TaskEditContextHandler.
			7 -> AppHelpers.placeCall(argument as ActiveCall, target as TaskEditContextHandler)

			8 -> {
				val items = target as List<*>
				val fragment = argument as CreatePackageDetailsFragment
				// target is the list shown in the dialog and which is the tapped row. The item's
				// runtime type decides which form field (carrier, sub-type or condition) it fills.
				// Items of any other PackageEnum type change nothing.
				val item = items[which] as PackageEnum
				// Carrier and sub-type rows set both the field's text and its icon, while
				// condition rows set only the text. Every handled row also passes the value to the
				// shared view model.
				if (item is SPPackageCarrier) {
					fragment.binding!!.carrierField.valueText.text = item.displayString(fragment.resources)
					fragment.binding!!.carrierField.iconImage.setImageDrawable(
						ContextCompat.getDrawable(fragment.requireContext(), item.displayResourceId())
					)
					fragment.sharedViewModel.setCarrier(item)
				} else if (item is SPPackageSubType) {
					fragment.binding!!.subTypeField.valueText.text = item.displayString(fragment.resources)
					fragment.binding!!.subTypeField.iconImage.setImageDrawable(
						ContextCompat.getDrawable(fragment.requireContext(), item.displayResourceId())
					)
					fragment.sharedViewModel.setSubType(items[which] as SPPackageSubType)
				} else if (item is SPPackageCondition) {
					fragment.binding!!.conditionField.valueText.text = item.displayString(fragment.resources)
					fragment.sharedViewModel.setCondition(items[which] as SPPackageCondition)
				}
			}

			9 -> {
				val fragment = target as DiagnosticsSettingsFragment
				// The debug-log dialog's info view: its second line (title) shows the chosen
				// location, and subtitle keeps the location's id.
				val locationRow = fragment.diagnosticsInfoView
				val info = fragment.dialogHelper
				// The first entry clears the location; the rest map to the user's locations.
				if (which == 0) {
					info.title = fragment.getString(R.string.dialog_click_listener_title)
					info.subtitle = null
				} else {
					// which - 1 skips the leading clear entry; for example, which = 3 reads
					// userLocations[2].
					val location = (argument as SPUser).userLocations[which - 1] as SPLocation
					info.title = location.name
					info.subtitle = location.docId()
				}
				// The row changes only when setInfo is called with the edited info.
				locationRow.setInfo(info)
			}

			else -> {
				val fragment = target as RatingChoiceDialogFragment
				val args = argument as Bundle
				// showGroupOption decides which options list which indexes, so it must match the
				// list the dialog displayed.
				val option = if (args.getBoolean("showGroupOption", false)) {
					fragment.optionsWithGroup[which]
				} else {
					fragment.options[which]
				}
				when (option) {
					// GROUP saves the choice for the tapped task's group, taking the group id from
					// the task's imageRequest row id.
					AssignmentFilter.GROUP -> {
						val listener = fragment.listener
						if (listener != null) {
							val choiceId = args.getString("choiceId", "")
							val taskId = args.getString("taskId", "")
							val dataProvider = listener.viewModel.repository.listItemBuilder
							val taskState = dataProvider.findRowById(taskId)
							val groupId = taskState.imageRequest!!.rowId
							// If no choice matches choiceId, the whole onClick returns and nothing
							// is posted.
							val choice = MelneVelWorker.findChoice(taskState.progressItem, choiceId) ?: return
							val tasks = dataProvider.snapshotRows(dataProvider.models)
							val worker = dataProvider.listBinder
							// The runnable receives the worker, a snapshot of the current rows,
							// the choice and the data provider.
							worker.postWork(RatingSaveRunnable(worker, tasks, choice, dataProvider, false, groupId))
						}
					}

					AssignmentFilter.ALL -> {
						val listener = fragment.listener
						if (listener != null) {
							val choiceId = args.getString("choiceId", "")
							val taskId = args.getString("taskId", "")
							val dataProvider = listener.viewModel.repository.listItemBuilder
							val choice = MelneVelWorker.findChoice(
								dataProvider.findRowById(taskId).progressItem,
								choiceId
							) ?: return
							val tasks = dataProvider.snapshotRows(dataProvider.models)
							val worker = dataProvider.listBinder
							// ALL differs from GROUP only by passing -1L in place of a group id.
							worker.postWork(RatingSaveRunnable(worker, tasks, choice, dataProvider, false, -1L))
						}
					}

					AssignmentFilter.OPEN -> {
						val listener = fragment.listener
						if (listener != null) {
							val choiceId = args.getString("choiceId", "")
							val taskId = args.getString("taskId", "")
							val dataProvider = listener.viewModel.repository.listItemBuilder
							val choice = MelneVelWorker.findChoice(
								dataProvider.findRowById(taskId).progressItem,
								choiceId
							) ?: return
							val tasks = dataProvider.snapshotRows(dataProvider.models)
							val worker = dataProvider.listBinder
							// OPEN matches ALL except that it passes true as the boolean flag.
							worker.postWork(RatingSaveRunnable(worker, tasks, choice, dataProvider, true, -1L))
						}
					}

					else -> Unit
				}
			}
		}
	}
}
