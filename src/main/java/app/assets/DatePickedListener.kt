/*
 * Receives the date chosen in a DatePickerDialog and hands it to one of two targets fixed by the
 * constructor used: a (year, month, day) function, as the asset date fields use, or a
 * DiagnosticsSettingsFragment, whose helper gets a timestamp and label before its info view is
 * refreshed.
 */
package app.assets

import android.app.DatePickerDialog
import android.widget.DatePicker
import app.media2.AppDate
import app.settings.DiagnosticsSettingsFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DatePickedListener : DatePickerDialog.OnDateSetListener {
    private val inlineFunction: ((Int, Int, Int) -> Unit)?
    private val dialogHelper : DiagnosticsSettingsFragment?
    constructor(inlineFunction: (Int, Int, Int) -> Unit) {
        this.inlineFunction = inlineFunction
        this.dialogHelper = null
    }

    constructor(dialog: DiagnosticsSettingsFragment) {
        this.dialogHelper = dialog
        this.inlineFunction = null
    }

    /**
     * month arrives 0-based and reaches the function unchanged; the fragment branch runs only when
     * both diagnosticsInfoView and dialogHelper are non-null.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        inlineFunction?.invoke(year, month, day)

        dialogHelper?.let { dialog ->
            dialog.diagnosticsInfoView?.let { infoView ->
                dialog.dialogHelper?.run {
                    // Year first, so that a leap day is valid when the day is set
                    val t = DateTime(DateTimeZone.forID("GMT"))
                        .withYear(year)
                        .withMonthOfYear(month + 1)
                        .withDayOfMonth(day)

                    val formatPattern = AppDate.defaultZone
                    // Midnight of the picked day in GMT, so the stored timestamp does not depend
                    // on the time of day.
                    val datePickerTimeMillis = t.millisOfDay().withMinimumValue()
                    val format = SimpleDateFormat("M/dd/yy", Locale.ENGLISH)
                    val manufactureDate = DateTime()
                        .withYear(year)
                        .withMonthOfYear(month + 1)
                        .withDayOfMonth(day)
                    // Picking year 2021, month 2, day 5 gives the label 3/05/21.
                    val dateLabel = format.format(Date(manufactureDate.millis))
                    dialog.dialogHelper?.timestamp = datePickerTimeMillis.millis
                    dialog.dialogHelper?.label = dateLabel

                    infoView.setInfo(dialog.dialogHelper!!)
                }
            }
        }
    }
}
