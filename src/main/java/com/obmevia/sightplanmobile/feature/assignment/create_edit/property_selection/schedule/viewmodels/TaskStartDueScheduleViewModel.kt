package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.events.DisposableViewModel

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.ScheduleListItemBuilder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskStartDueScheduleViewState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

/**
 * Holds one builder per SPOpenScheduleGroupType and posts the rows from whichever builder matches
 * the requested mode.
 */
class TaskStartDueScheduleViewModel @Inject constructor(
    private val startScheduleListItemBuilder: ScheduleListItemBuilder,
    private val dueDateListItemBuilder: ScheduleListItemBuilder
) : DisposableViewModel() {

    private val _stateUpdates = MutableLiveData<TaskStartDueScheduleViewState>()
    val stateUpdates: LiveData<TaskStartDueScheduleViewState> = _stateUpdates

    /**
     * Each call replaces the whole list. postValue keeps only the most recent list if several
     * arrive before the main thread runs.
     */
    // Takes List<*>: app-m's ScanResultConsumer kind 6 (the list builder's result consumer) hands
    // the emitted list on untyped; its items are ScheduleSelectionUIModels.
    @Suppress("UNCHECKED_CAST")
    fun postListItems(listItems: List<*>) {
        val viewState = TaskStartDueScheduleViewState(listItems as List<ScheduleSelectionUIModel>)
        _stateUpdates.postValue(viewState)
    }

    fun buildListItems(pendingSchedule: PendingSchedule, mode: SPOpenScheduleGroupType, locationId: String) {
        // Set the list item builder for the schedule mode
        val builder = when (mode) {
            // The when is an expression with no else branch, so it must cover every
            // SPOpenScheduleGroupType value. A new value needs its own builder here.
            SPOpenScheduleGroupType.START -> startScheduleListItemBuilder
            SPOpenScheduleGroupType.DUE -> dueDateListItemBuilder
        }

        // Build the start/due date items and keep the subscription in the disposable
        compositeDisposable.add(
            Single.fromCallable { builder.buildListItems(pendingSchedule, locationId, null, false) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { listItems -> postListItems(listItems) },
                    { error -> logScheduleBuildError(mode, pendingSchedule, error) }
                )
        )
    }

    companion object {
        /**
         * Touches no instance state. The message carries both the mode and the schedule, so START
         * and DUE failures can be told apart.
         */
        fun logScheduleBuildError(
            type: SPOpenScheduleGroupType,
            pendingSchedule: PendingSchedule,
            error: Throwable
        ) {
            Timber.e(error, "Failed to build $type schedule list for $pendingSchedule")
            SPNonFatalExceptionLogger.logException(error)
        }
    }

    /**
     * Permanent: later buildListItems calls add to a disposed composite and are cancelled at once.
     */
    fun stopOngoingOperations() {
        compositeDisposable.dispose()
    }
}
