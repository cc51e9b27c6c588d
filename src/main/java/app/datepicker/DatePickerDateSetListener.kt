/*
 * Forwards a date chosen in a DatePickerDialog to the fragment's listener, cast to
 * DatePickerFragment.Listener. Kind 0 reports it as a start date and any other kind as an end
 * date, and when no listener is set the pick is dropped.
 */
package app.datepicker

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.DatePickerFragment

class DatePickerDateSetListener(private val fragment: DatePickerFragment, private val kind: Int) : DatePickerDialog.OnDateSetListener {


    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        when (kind) {
            0 -> {
                val listener = fragment.listener as DatePickerFragment.Listener?
                listener?.onStartDate(year, month, day)
            }
            else -> {
                val listener = fragment.listener as DatePickerFragment.Listener?
                listener?.onEndDate(year, month, day)
            }
        }
    }

}
