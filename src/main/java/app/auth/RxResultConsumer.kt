/*
 * An RxJava Consumer that routes each emitted value to one handler, chosen by requestCode. The
 * vars and instance fields carry whatever context that handler needs. Each branch casts them, and
 * the value, to the types it expects, so a mismatch throws ClassCastException. Any requestCode
 * without its own branch falls through to the session biometrics handler.
 */
package app.auth

import app.biometrics.ToggleState
import app.biometrics.state.BiometricsStateUnchanged
import app.placeholder.JSEventScript
import app.placeholder.MobilePurchasingSetTokenJSEvent as MobilePurchasingSetTokenJsEvent
import app.melnevel.ProgressItemRow
import app.melnevel.list.RowItem
import app.melnevel.SearchResponse
import app.purchasing.usecase.JSEventToScriptUseCaseRequestValues
import app.session.SessionViewModel
import app.settings.BiometricsSettingsViewModel
import biometrics.usecase.BiometricsEnabledRequestValues
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.MelneVelStatus
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui.TaskCreationTalkViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.TaskStartDueScheduleViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.EpoxyUserSelectionController
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelWorker
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.api.MobilePurchasingTokenResponse
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.EpoxyTaskListController
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding4.recyclerview.RecyclerViewScrollEvent
import io.reactivex.rxjava3.functions.Consumer
import org.json.JSONException
import timber.log.Timber

/**
 * RxJava consumer that dispatches on [requestCode].
 */
class RxResultConsumer(val requestCode: Int, val vars: Any?, val instance: Any?) : Consumer<Any> {

	/**
	 * Takes the same values in a different order and passes them to the primary constructor; vars
	 * must be a String here.
	 */
	constructor(instance: Any?, vars: String, requestCode: Int) : this(requestCode, vars, instance)

	@Throws(JSONException::class)
	override fun accept(value: Any) {
		when (requestCode) {
			CHANGE_SET_OBSERVER -> {
				val changeSet = value as ChangeSet
				val assignment = instance as TaskDetailFragment
				// vars is the key into the change set's model map; if the lookup yields null,
				// progressItem becomes null.
				assignment.progressItem = changeSet.stringModelMap[vars as String] as SPProgressItem?
				if (assignment.isAdded && assignment.isVisible) {
					// Runs only while the fragment is added and visible, so no UI work is done on
					// a detached or hidden fragment.
					assignment.configureUI()
				}
			}
			USER_LIST_HIT_END -> {
				val controller = vars as EpoxyUserSelectionController
				val layoutManager = instance as LinearLayoutManager
				// Here vars is the controller and instance is the layout manager, the reverse of
				// TASK_LIST_HIT_BOTTOM below.
				EpoxyUserSelectionController.onScrolled(controller, layoutManager, value)
			}
			PENDING_BUILD_SCHEDULE_ERROR -> {
				val scheduleType = vars as SPOpenScheduleGroupType
				instance as PendingSchedule
				// instance was cast in place on the line above, so the smart cast lets it pass as
				// a PendingSchedule.
				TaskStartDueScheduleViewModel.logScheduleBuildError(scheduleType, instance, value as Throwable)
			}
			CREATE_TASK_ERROR_HANDLING -> {
				val taskId = vars as String
				val error = value as Throwable
				TaskCreationTalkViewModel.handleCreateTaskError(instance as TaskCreationTalkViewModel, taskId, error)
			}
			TASK_LIST_HIT_BOTTOM -> {
				val layoutManager = instance as LinearLayoutManager
				val scrollEvent = value as RecyclerViewScrollEvent
				EpoxyTaskListController.onScrolledNearEnd(vars as EpoxyTaskListController, layoutManager, scrollEvent)
			}
			GET_JS_TOKEN -> {
				val tokenResponse = value as MobilePurchasingTokenResponse
				// vars supplies the event's first argument, and the response supplies the token.
				val event = MobilePurchasingSetTokenJsEvent(vars as String, tokenResponse.token)
				val request = JSEventToScriptUseCaseRequestValues(event)
				val viewModel = instance as MobilePurchasingViewModel
				val token = viewModel.jsEventToScriptUseCase.convert(request)
				// MobilePurchasingFragment observes this through tokenResult and runs the script
				// in its WebView.
				viewModel.tokenState.value = JSEventScript(token)
			}
			SEARCH_ASSIGNMENTS -> {
				val response = value as SearchResponse
				val consumer = vars as MelneVelWorker
				// An empty search result shows just the empty-state row and skips status handling.
				if (response.matchItem.isEmpty()) {
					// No matches: publish the empty-state row
					consumer.publishRows(consumer.buildEmptyStateRows())
				} else {
					val status = MelneVelStatus.SHOW_OPEN_ONLY
					val matches = response.matchItem as ArrayList<RowItem>
					// Shadows the instance property; here it holds the current MelneVelStatus.
					val instance = instance as MelneVelStatus
					val settingsProvider = consumer.settingsProvider
					// Compared by identity with SHOW_OPEN_ONLY; only that status filters the rows.
					if (instance === status && matches.isNotEmpty()) {
						val rows = consumer.snapshotRows(matches)
						// Keep only the rows that do not show details.
						val filteredRows = ArrayList<RowItem>()
						for (progressItemRow in rows) {
							// Example: of three snapshot rows with showDetails true, false, true,
							// only the second is kept and regrouped. If all three were true, the
							// empty-state row would be published instead.
							if (!progressItemRow.showDetails) {
								filteredRows.add(progressItemRow)
							}
						}

						// If nothing is left, publish the empty-state row
						if (filteredRows.isEmpty()) {
							consumer.publishRows(consumer.buildEmptyStateRows())
						} else {
							consumer.regroupRows(settingsProvider.tracker, filteredRows)
						}
					} else {
						// No filtering needed.
						consumer.regroupRows(settingsProvider.tracker, matches)
					}
				}
			}
			BIOMETRICS_STATE_CHANGED_ERROR -> { // Fallback to biometrics-unchanged
				val error = value as Throwable
				val requestValues = vars as BiometricsEnabledRequestValues
				instance as BiometricsSettingsViewModel
				// Failures are logged, then the toggle goes back to the state before the request
				// (unchanged), so the pending state resolves rather than waiting.
				Timber.e(error, "Failed to updated biometrics state to " + requestValues.biometricsEnabled + " for user " + requestValues.userId)
				SPNonFatalExceptionLogger.logException(error)
				// Example: a failed request to enable posts DISABLED, and a failed request to
				// disable posts ENABLED.
				instance.pendingState.postValue(if (requestValues.biometricsEnabled) ToggleState.DISABLED else ToggleState.ENABLED)
			}
			else -> {
				// Reached by any requestCode without a branch above; it expects a Throwable, a
				// BiometricsEnabledRequestValues and a SessionViewModel.
				val error = value as Throwable
				val requestValues = vars as BiometricsEnabledRequestValues
				instance as SessionViewModel
				Timber.e(error, "Failed to updated biometrics state to " + requestValues.biometricsEnabled + " for user " + requestValues.userId)
				SPNonFatalExceptionLogger.logException(error)
				// postValue lets this run off the main thread; the session gets
				// BiometricsStateUnchanged rather than a toggle state.
				instance.sessionEvents.postValue(BiometricsStateUnchanged.INSTANCE)
			}
		}
	}

	companion object {
		/**
		 * Each of these codes has its own branch in accept; any other value takes the else branch.
		 */
		const val GET_JS_TOKEN = 0
		const val TASK_LIST_HIT_BOTTOM = 1
		const val CREATE_TASK_ERROR_HANDLING = 2
		const val PENDING_BUILD_SCHEDULE_ERROR = 3
		const val USER_LIST_HIT_END = 4
		const val CHANGE_SET_OBSERVER = 5
		const val SEARCH_ASSIGNMENTS = 6
		const val BIOMETRICS_STATE_CHANGED_ERROR = 7
	}

}
