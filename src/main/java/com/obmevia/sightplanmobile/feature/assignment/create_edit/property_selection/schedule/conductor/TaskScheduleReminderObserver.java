/*
 * Passes observer callbacks to one of two TaskScheduleReminderController handlers, chosen by the
 * int type given at construction, so one class serves both observed streams.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor;

import androidx.lifecycle.Observer;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskScheduleReminderViewState;

public final class TaskScheduleReminderObserver implements Observer {
    public final int type;

    public final TaskScheduleReminderController controller;

    public TaskScheduleReminderObserver(TaskScheduleReminderController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final void onChanged(Object value) {
        // Type 0 casts the value to PendingSchedule. Every other type, not only 1, casts it to
        // TaskScheduleReminderViewState, so a value of the wrong class for its type throws
        // ClassCastException.
        switch (type) {
            case 0:
                controller.onNewPendingSchedule((PendingSchedule) value);
                return;
            default:
                controller.onNewViewState((TaskScheduleReminderViewState) value);
                return;
        }
    }
}
