/*
 * Chooses which root list builder produces the task schedule rows, based on the pending schedule's
 * scheduling mode, and offers the build as a deferred RxJava Single. The mode switch sends DEFAULT
 * to one builder and both advanced modes to the other, passing every argument through unchanged.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel

import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

class TaskScheduleRootListItemBuilderDelegate @Inject constructor(
    private val defaultListItemBuilder: DefaultTaskScheduleRootListItemBuilder,
    private val advancedListItemBuilder: AdvancedTaskScheduleRootListItemBuilder
) {

    private fun buildListItemsForSchedulingType(
        pendingSchedule: PendingSchedule,
        locationId: String,
        pendingTaskId: String?,
        isForProject: Boolean
    ): List<ScheduleSelectionUIModel> {
        // The when is an expression over all three modes. ADVANCED_ENABLED and ADVANCED_DISABLED
        // share the advanced builder, which can still tell them apart through the mode inside
        // pendingSchedule.
        return when (pendingSchedule.mode) {
            SchedulingMode.DEFAULT -> defaultListItemBuilder.buildListItems(pendingSchedule, locationId, pendingTaskId, isForProject)
            SchedulingMode.ADVANCED_ENABLED -> advancedListItemBuilder.buildListItems(pendingSchedule, locationId, pendingTaskId, isForProject)
            SchedulingMode.ADVANCED_DISABLED -> advancedListItemBuilder.buildListItems(pendingSchedule, locationId, pendingTaskId, isForProject)
        }
    }

    /**
     * Nothing runs until subscription, and an exception thrown by the chosen builder reaches the
     * subscriber through onError rather than the caller.
     */
    fun buildListItemsForSchedulingTypeAsync(
        pendingSchedule: PendingSchedule,
        locationId: String,
        pendingTaskId: String?,
        isForProject: Boolean
    ): Single<List<ScheduleSelectionUIModel>> {
        // The list is built on subscription, so subscribeOn moves that work.
        return Single.fromCallable { buildListItemsForSchedulingType(pendingSchedule, locationId, pendingTaskId, isForProject) }
    }

}
