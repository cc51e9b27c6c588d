/*
 * Holds one card's binding, the Warranty it shows, one text watcher per editable field, and the
 * start and end dates last parsed or picked. showDatePicker opens a themed date dialog for the
 * start or end date depending on isStartDate, seeded from the matching stored date or from today.
 * The chosen date goes to a WarrantyDateSetListener.
 */
package warranty.ui

import android.app.DatePickerDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemWarrantyBinding
import com.obmevia.sightplanlib.model.asset.Warranty
import com.obmevia.sightplanmobile.R
import org.joda.time.DateTime
import java.util.Calendar
import java.util.Date

class WarrantyViewHolder(val adapter: WarrantyAdapter, val binding: ItemWarrantyBinding): RecyclerView.ViewHolder(binding.root) {

    /**
     * Assigned by onBindViewHolder before any watcher or listener reads it.
     */
    lateinit var warranty: Warranty

    /**
     * Created once per holder so that bind can remove these same instances before calling setText.
     */
    val coverageWatcher = WarrantyTextWatcher(this, adapter, 0)
    val providerWatcher = WarrantyTextWatcher(this, adapter, 1)

    var isStartDate = false
    var startDate: Date? = null
    var endDate: Date? = null

    fun showDatePicker() {
        val contextThemeWrapper = ContextThemeWrapper(binding.root.context, R.style.AssetDateFragmentContextThemeWrapper)
        lateinit var datePickerDialog: DatePickerDialog

        // Joda monthOfYear is 1-based while the dialog expects 0-based months, so March (3) is
        // passed as 2.
        if (isStartDate && startDate != null) {
            val startDate = DateTime(startDate!!)
            datePickerDialog = DatePickerDialog(
                contextThemeWrapper,
                WarrantyDateSetListener(adapter, isStartDate, this),
                startDate.year, startDate.monthOfYear - 1, startDate.dayOfMonth
            )
        }
        else if (!isStartDate && endDate != null) {
            val endDate = DateTime(endDate!!)
            datePickerDialog = DatePickerDialog(
                contextThemeWrapper,
                WarrantyDateSetListener(adapter, isStartDate, this),
                endDate.year, endDate.monthOfYear - 1, endDate.dayOfMonth
            )
        }
        else {
            // With no stored date for the chosen field, the dialog opens on today.
            datePickerDialog = DatePickerDialog(
                contextThemeWrapper,
                WarrantyDateSetListener(adapter, isStartDate, this),
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }

        // When picking an end date after a start date is known, minDate is the start minus 1000
        // ms, so the start day itself stays selectable.
        if (startDate != null && !isStartDate) {
            datePickerDialog.datePicker.minDate = startDate!!.time - 1000
        }

        datePickerDialog.show()
    }
}
