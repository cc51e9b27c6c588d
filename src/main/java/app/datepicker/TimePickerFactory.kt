/*
 * Builds a MaterialTimePicker preset to the wall-clock time of the args' instant in the args'
 * zone, and wires its OK button to report the chosen hour and minute to the ListenerRegistry
 * listener as a start or end time, according to the args' mode.
 */
package app.datepicker

import android.view.View
import app.files2.ListenerRegistry
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import org.joda.time.DateTime

object TimePickerFactory {
    @JvmStatic
    fun createTimePicker(
            timePickerFragmentArgs: TimePickerArgs
    ): MaterialTimePicker {
        AppAccess.getDataStorageComponent(AppAccess.getAppContext())
        val localTz: TimeZoneConverter = SPTimeZoneConverter()
        // Example: the instant 1 000 000 000 000 ms is 01:46 UTC, so in a zone five hours behind
        // UTC the picker opens at hour 20, minute 46.
        val localDateTime = DateTime(timePickerFragmentArgs.timeMillis)
                .withZone(
                        localTz.getDateTimeZoneForId(
                                timePickerFragmentArgs.timeZoneId
                        )
                )

        // The hour and minute are preset from the converted time. The 12-hour format
        // affects only the display.
        val picker = MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_12H)
                .setHour(localDateTime.hourOfDay)
                .setMinute(localDateTime.minuteOfHour)
                .build()
        picker.addOnNegativeButtonClickListener(View.OnClickListener {
        })
        // The hour is read in 0 to 23 form even though the dial shows 12-hour time; with no
        // listener, or a mode other than START or END, nothing happens.
        picker.addOnPositiveButtonClickListener(View.OnClickListener {
            when (timePickerFragmentArgs.mode) {
                DatePickerMode.START -> ListenerRegistry.listener?.onStartTime(picker.hour, picker.minute)
                DatePickerMode.END -> ListenerRegistry.listener?.onEndTime(picker.hour, picker.minute)
                else -> {}
            }
        })
        return picker
    }
}
