/*
 * Builds reminder list items off the main thread and publishes them as one view state.
 * loadReminderList subscribes to the builder's async result on the IO scheduler, wraps the items
 * in TaskScheduleReminderViewState and posts that state to stateEvents. Errors are only logged,
 * and no state is posted for them. The subscription is held in compositeDisposable until
 * stopOngoingOperations disposes it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.events.DisposableViewModel

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ReminderListMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.ReminderListItemBuilder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskScheduleReminderViewState

import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class TaskScheduleReminderViewModel @Inject constructor(
    private val listItemBuilder: ReminderListItemBuilder
) : DisposableViewModel() {

    private val _stateEvents = MutableLiveData<TaskScheduleReminderViewState>()
    val stateEvents: LiveData<TaskScheduleReminderViewState> = _stateEvents

    fun loadReminderList(
        mode: ReminderListMode,
        pendingSchedule: PendingSchedule,
        locationId: String
    ) {
        // Each call adds its own subscription and does not cancel earlier ones, so overlapping
        // loads post their states in the order they finish.
        compositeDisposable.add(listItemBuilder.buildReminderItemsAsync(mode, pendingSchedule, locationId)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { listItems ->
                    val viewState = TaskScheduleReminderViewState(listItems)
                    // No observeOn is applied, so this callback may run off the main thread;
                    // postValue hands the state to the main thread, and only the latest state
                    // survives if several arrive first.
                    _stateEvents.postValue(viewState)
                },
                { error ->
                    Timber.e(error, "Failed to load reminder list!")
                }
            ))
    }

    fun stopOngoingOperations() {
        compositeDisposable.dispose()
    }
}
