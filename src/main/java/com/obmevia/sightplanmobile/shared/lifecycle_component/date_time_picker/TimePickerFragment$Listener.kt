package com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker

/**
 * Callbacks for time input: a cancel, or the hour and minute chosen for the start or the end.
 */
interface `TimePickerFragment$Listener` {
    fun onTimeInputCanceled()
    fun onStartTime(hourOfDay: Int, minute: Int)
    fun onEndTime(hourOfDay: Int, minute: Int)
}
