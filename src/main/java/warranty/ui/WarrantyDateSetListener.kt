/*
 * Handles a date chosen in a warranty card's picker. It shows the date in the start or end field,
 * keeps it on the holder as a Date, and stores it on the Warranty as a timestamp string. It then
 * lets the adapter append a blank entry and notifies the change listener.
 */
package warranty.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import app.media2.AppDate
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Calendar

class WarrantyDateSetListener(
    val adapter: WarrantyAdapter,
    val isValidFrom: Boolean,
    val holder: WarrantyViewHolder
): DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // getInstance keeps the current time of day. Only the year, the month (0-based, as the
        // picker passes it) and the day are replaced.
        val calendar = Calendar.getInstance().apply {
            set(year, month, day)
        }

        // The date helper keeps its SimpleDateFormat in primary; any other type throws here.
        val date = (adapter.dateHelper.primary as SimpleDateFormat).format(calendar.time)
        // isValidFrom picks which text field, which holder date and which Warranty property get
        // written.
        if (isValidFrom) {
            holder.binding.cawiStartDateEt.setText(date)
            holder.startDate = calendar.time
            holder.warranty.validFrom = AppDate.formatDateTime(DateTime(holder.startDate!!), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        } else {
            holder.binding.cawiEndDateEt.setText(date)
            holder.endDate = calendar.time
            holder.warranty.validUntil = AppDate.formatDateTime(DateTime(holder.endDate!!), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        }
        adapter.appendBlankWarranty()
        adapter.changeListener.onWarrantyChanged()
    }
}
