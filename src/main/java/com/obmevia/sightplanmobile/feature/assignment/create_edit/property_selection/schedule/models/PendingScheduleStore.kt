/*
 * Keeps the schedule currently being edited. Each update is emitted to a BehaviorSubject, which
 * replays the latest value.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models

import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject

class PendingScheduleStore @Inject constructor() {

    private var currentSchedule: PendingSchedule? = null

    private var pendingScheduleUpdates: BehaviorSubject<PendingSchedule> = BehaviorSubject.create()

    /**
     * Reading this before any schedule has been stored throws, because the getter asserts
     * non-null. The setter stores a shallow data-class copy, so the reminder lists are still
     * shared with the caller.
     */
    var pendingSchedule: PendingSchedule
        get() = currentSchedule!!
        set(pendingSchedule) {
            this.currentSchedule = pendingSchedule.copy()
        }

    /**
     * Unlike the setter, this stores the given instance itself rather than a copy, then emits it.
     */
    fun updatePendingSchedule(pendingSchedule: PendingSchedule) {
        this.currentSchedule = pendingSchedule
        pendingScheduleUpdates.onNext(pendingSchedule)
    }
}
