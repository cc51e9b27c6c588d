/*
 * Builds the root schedule-selection list for a pending schedule and publishes it as a view state.
 * buildListItems runs the delegate's async build on the IO scheduler and switches to the main
 * thread. buildAndSendNewState then combines the items with the same pendingSchedule through
 * viewStateBuilder and posts the result to stateEvents. Failures are logged and reported as
 * non-fatal, and no state is posted for them. stopOngoingOperations disposes the subscriptions
 * held in compositeDisposable.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.events.DisposableViewModel

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.TaskScheduleRootListItemBuilderDelegate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.ScheduleSelectionListViewState
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskScheduleRootViewStateBuilder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class TaskScheduleRootViewModel @Inject constructor(
    private val listItemBuilder: TaskScheduleRootListItemBuilderDelegate,
    private val viewStateBuilder: TaskScheduleRootViewStateBuilder
) : DisposableViewModel() {

    private val _stateEvents = MutableLiveData<ScheduleSelectionListViewState>()
    val stateEvents: LiveData<ScheduleSelectionListViewState> = _stateEvents

    private fun buildAndSendNewState(listItems: List<ScheduleSelectionUIModel>, pendingSchedule: PendingSchedule) {
        // pendingSchedule is the one captured when buildListItems was called, so each state
        // matches the schedule its items were built from, even if a newer call has started.
        val state = viewStateBuilder.buildViewState(listItems, pendingSchedule)
        // This already runs on the main thread because of observeOn, yet postValue still defers
        // delivery and keeps only the latest state if several are posted first.
        _stateEvents.postValue(state)
    }

    fun buildListItems(
        pendingSchedule: PendingSchedule,
        locationId: String,
        pendingTask: String?,
        isForProject: Boolean
    ) {
        // pendingTask and isForProject go unchanged to the delegate; each call adds its own
        // subscription without cancelling earlier ones.
        compositeDisposable.add(
            listItemBuilder.buildListItemsForSchedulingTypeAsync(pendingSchedule, locationId, pendingTask, isForProject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { listItems ->
                        buildAndSendNewState(listItems, pendingSchedule)
                    },
                    { error ->
                        Timber.e(error, "Failed to build list items for $pendingSchedule")
                        // Besides the local log, the error goes to the non-fatal exception logger,
                        // and observers keep the last state they received.
                        SPNonFatalExceptionLogger.logException(error)
                    }
                )
        )
    }

    /**
     * Disposing stops pending builds, so no late result is posted after this call.
     */
    fun stopOngoingOperations() {
        compositeDisposable.dispose()
    }
}
