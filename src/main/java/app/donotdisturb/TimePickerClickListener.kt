/*
 * Handles the confirm click of a MaterialTimePicker for one end of a time range. Mode 0 replaces
 * the end time and any other mode replaces the start time. The other half is copied from the
 * captured timeState. The new TimeRange goes to the view model and is also posted to the time
 * preference through an ActionRunnable.
 */
package app.donotdisturb

import android.view.View
import com.google.android.material.timepicker.MaterialTimePicker
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbFragment
import app.status.ActionRunnable
import timber.log.Timber

class TimePickerClickListener(val timePicker: MaterialTimePicker, val timeState: TimeRange, private val fragment: DoNotDisturbFragment, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                Timber.v("Time set to %s %s", timePicker.hour, timePicker.minute)
                val hour: Int = timePicker.hour
                val minute: Int = timePicker.minute
                // The picker's hour runs from 0 to 23, so for example 9 and 0 count as AM, and 12
                // and 17 do not.
                val newIsAm = timePicker.hour < 12
                // The captured timeState is not changed. A later click on this same listener
                // copies the start half from the original value, not from this result.
                val timeState = TimeRange(timeState.startHour, timeState.startMinute, hour, minute, timeState.startIsAm, newIsAm)
                fragment.viewModel.setCustomTimes(timeState)
                val timePreference = fragment.timePreference
                timePreference?.let { it.handler.post(ActionRunnable(16, it, timeState)) }
            }
            else -> {
                Timber.v("Time set to %s %s", timePicker.hour, timePicker.minute)
                val hour: Int = timePicker.hour
                val minute: Int = timePicker.minute
                val newIsAm = timePicker.hour < 12
                // The mirror of mode 0: the picked values replace the start hour, minute and AM
                // flag, and the end half is kept from the captured range.
                val timeState = TimeRange(hour, minute, timeState.endHour, timeState.endMinute, newIsAm, timeState.endIsAm)
                fragment.viewModel.setCustomTimes(timeState)
                val timePreference = fragment.timePreference
                timePreference?.let { it.handler.post(ActionRunnable(16, it, timeState)) }
            }
        }
    }
}
