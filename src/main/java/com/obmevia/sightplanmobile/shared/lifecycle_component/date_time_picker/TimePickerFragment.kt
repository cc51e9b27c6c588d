package com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker

/**
 * Time input. The picker itself is a MaterialTimePicker built by TimePickerFactory; the chosen
 * time reaches the registered Listener.
 */
object TimePickerFragment {
    /**
     * Callbacks for time input: a cancel, or the hour and minute chosen for the start or the end.
     */
    interface Listener {
        fun onTimeInputCanceled()
        fun onStartTime(hourOfDay: Int, minute: Int)
        fun onEndTime(hourOfDay: Int, minute: Int)
    }
}
