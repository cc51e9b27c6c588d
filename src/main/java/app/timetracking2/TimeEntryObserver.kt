/*
 * Turns each LiveData change of a TimeEntryFragment into one action chosen by kind. Kinds 0 to 3
 * fill the start or end date and time fields, 4 and 5 show the time or date picker, and any other
 * kind shows the value as a toast. A value of another type makes the cast throw.
 */
package app.timetracking2

import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.android.material.timepicker.MaterialTimePicker
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.DatePickerFragment

class TimeEntryObserver (val owner : TimeEntryFragment, val kind : Int) : Observer<Any>
{
    override fun onChanged(x: Any)
    {
        when (kind)
        {
            0 -> owner.binding.startDate.setText(x as String)
            1 -> owner.binding.startTime.setText(x as String)
            2 -> owner.binding.endDate.setText(x as String)
            3 -> owner.binding.endTime.setText(x as String)
            4 -> (x as MaterialTimePicker).show(owner.childFragmentManager, "timePicker")
            5 -> (x as DatePickerFragment).show(owner.childFragmentManager,  "datePicker")
            else -> Toast.makeText(owner.context, x as String, Toast.LENGTH_SHORT).show()
        }
    }
}
