/*
 * Shows a date picker dialog set up from the DatePickerArgs parcel stored under "bundleArgs": its
 * initial date, optional min and max bounds, and a START or END mode. The mode picks whether code
 * 0 or 1 goes to the date-set listener. Cancelling is reported through the Listener held in
 * listener.
 */
package com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker

import com.obmevia.sightplanmobile.R
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import app.datepicker.DatePickerArgs
import app.datepicker.DatePickerDateSetListener
import app.datepicker.DatePickerMode
import org.joda.time.DateTime

open class DatePickerFragment : DialogFragment() {
    interface Listener {
        fun onDateInputCanceled()
        fun onStartDate(year: Int, monthOfYear: Int, dayOfMonth: Int)
        fun onEndDate(year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    /**
     * Typed as Any, but onCancel casts it to Listener, so any non-null value must implement
     * Listener or cancelling throws ClassCastException.
     */
    var listener : Any? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.also {
            (it as Listener).onDateInputCanceled()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws NullPointerException when the fragment has no arguments or no "bundleArgs" entry,
        // so callers must always supply it.
        val bundleArgs = arguments?.getParcelable<DatePickerArgs>("bundleArgs")!!
        val initialDate = DateTime(bundleArgs.initialDate)
        // START passes code 0 and END passes code 1, together with this fragment.
        val listener = when(bundleArgs.mode) {
            DatePickerMode.START -> DatePickerDateSetListener(this, 0)
            DatePickerMode.END -> DatePickerDateSetListener(this, 1)
        }
        return DatePickerDialog(
                ContextThemeWrapper(requireContext(), R.style.AppTheme_VehicleTripDeployment),
            listener,
                initialDate.year,
                initialDate.monthOfYear - 1,
                initialDate.dayOfMonth
        ).apply {
            datePicker.apply {
                // Each bound is applied only when present; when it is null the picker keeps its
                // own default limit.
                bundleArgs.minDate?.also {
                    minDate = it
                }
                bundleArgs.maxDate?.let {
                    maxDate = it
                }
            }
        }
    }
}
