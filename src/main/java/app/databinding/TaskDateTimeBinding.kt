/*
 * Binds a time entry view model to a date and time form. The input field is filled from the
 * model's note, and four text views are wired as click targets that build date or time pickers and
 * hand them to the model. The model is set without an observable registration, so only
 * setFormModel (bit 0x1) or invalidateAll (bit 0x2) schedules executeBindings, and onFieldChange
 * never asks for a rebind. Click listeners are attached only on the 0x2 pass, and onClick reads
 * the model's current texts when a view is tapped.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.fragment.app.Fragment
import app.datepicker.DatePickerArgs
import app.datepicker.DatePickerMode
import app.datepicker.TimePickerArgs
import app.datepicker.TimePickerFactory
import app.media2.AppDate
import app.timetracking2.TimeEntryViewModel
import app.ui.binding.BindingClickListener
import com.google.android.material.timepicker.MaterialTimePicker
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.generated.callback.OnClickListener
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.DatePickerFragment
import org.joda.time.DateTime

/**
 * Slots 7 and 9 are views collected by id and passed as plain Views; slot 0 is the root
 * ConstraintLayout, handled in init.
 */
class TaskDateTimeBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>,
): FormFieldBinding(component, view, os[3] as TextView, os[4] as TextView, os[9] as View, os[5] as EditText, os[1] as TextView, os[2] as TextView, os[7] as View), OnClickListener.Listener {
    /**
     * mapBindings fills 10 slots and uses sViewsWithIds to place views 6 to 9.
     */
    constructor(view: View, component: DataBindingComponent?) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 10, null, sViewsWithIds),
    )

    companion object {
        val sViewsWithIds = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.taskEndDivideLeft, 6)
            sViewsWithIds.put(R.id.taskEndDivideRight, 7)
            sViewsWithIds.put(R.id.taskHour, 8)
            sViewsWithIds.put(R.id.taskMinute, 9)
        }
    }
    /**
     * Starts with every bit set until invalidateAll in init replaces it with 0x2; bit 0x1 marks a
     * newly set form model.
     */
    var mDirtyFlags: Long = -1L
    /**
     * Each listener is built with this binding and the id that onClick switches on: 1 for the
     * start date, 2 for the start time, 3 for the end date and 4 for the end time.
     */
    val startDatePickerClickListener: app.ui.binding.BindingClickListener
    val endDatePickerClickListener: app.ui.binding.BindingClickListener
    val startTimePickerClickListener: app.ui.binding.BindingClickListener
    val endTimePickerClickListener: app.ui.binding.BindingClickListener

    /**
     * Tags are cleared after mapBindings has read them. The listeners are created before
     * invalidateAll, so they exist when the full-refresh pass attaches them.
     */
    init {
        this.hintText.setTag(null)
        this.errorText.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        this.inputField.setTag(null)
        this.titleText.setTag(null)
        this.subtitleText.setTag(null)
        setRootTag(view)
        this.endDatePickerClickListener = BindingClickListener(this, 3)
        this.endTimePickerClickListener = BindingClickListener(this, 4)
        this.startDatePickerClickListener = BindingClickListener(this, 1)
        this.startTimePickerClickListener = BindingClickListener(this, 2)
        invalidateAll()
    }


    override fun setVariable(variableId: Int, variable: Any?): Boolean = when (variableId) {
        20 -> {
            setFormModel(variable as TimeEntryViewModel?)
            true
        }
        else -> false
    }

    /**
     * Stores the model and sets 0x1 without registering it, so later changes inside the model do
     * not refresh the note.
     */
    override fun setFormModel(formModel: TimeEntryViewModel?) {
        this.mFormModel = formModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun onFieldChange(index: Int, variable: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Takes and clears the pending bits under the lock. The note is read when either bit is set
     * and stays null when there is no model.
     */
    override fun executeBindings() {
        var formModelNote: String? = null
        val dirtyFlags: Long = synchronized(this) {
            val flags = this.mDirtyFlags
            this.mDirtyFlags = 0L
            flags
        }
        val formModel: TimeEntryViewModel? = this.mFormModel
        if ((dirtyFlags and 0x3L) != 0L) {
            if (formModel != null) {
                formModelNote = formModel.note
            }
        }
        // Attached only on a full refresh: hintText opens the end date picker, errorText the end
        // time picker, titleText the start date picker and subtitleText the start time picker.
        if ((dirtyFlags and 0x2L) != 0L) {
            this.hintText.setOnClickListener(endDatePickerClickListener)
            this.errorText.setOnClickListener(endTimePickerClickListener)
            this.titleText.setOnClickListener(startDatePickerClickListener)
            this.subtitleText.setOnClickListener(startTimePickerClickListener)
        }
        if ((dirtyFlags and 0x3L) != 0L) {
            TextViewBindingAdapter.setText(this.inputField, formModelNote)
        }
    }

    /**
     * When there is no form model, every branch does nothing.
     */
    override fun onClick(sourceId: Int) {
        when(sourceId) {
            3 -> {
                val vm: TimeEntryViewModel? = this.mFormModel
                if (vm != null) {
                    val textDate: String? = vm.endDateText.value
                    // The date text is parsed with this pattern: a day name, the full month name,
                    // a two-digit day and a four-digit year.
                    val dateTime: DateTime = AppDate.parseWithPattern(textDate, "E, MMMM dd, yyyy")
                    val args: DatePickerArgs = DatePickerArgs(DatePickerMode.END,
                            dateTime.millis, null, null, null)
                    val fragment = DatePickerFragment()
                    // The args are stored under the "bundleArgs" key, and the fragment is handed
                    // to the model through openDatePicker instead of being shown here.
                    fragment.arguments = bundleOf("bundleArgs" to args)
                    vm.openDatePicker.value = fragment
                }
            }
            2 -> {
                val vm: TimeEntryViewModel? = this.mFormModel
                if (vm != null) {
                    val startTextTime: String? = vm.startTimeText.value
                    // Time texts use a 12-hour clock with an AM/PM marker. Only the resulting
                    // millis and the model's time zone id go to the picker factory.
                    val dateTime: DateTime = AppDate.parseWithPattern(startTextTime, "hh:mm a")
                    val picker: MaterialTimePicker =
                            TimePickerFactory.createTimePicker(TimePickerArgs(dateTime.millis,
                                    vm.timeZoneId,
                                    DatePickerMode.START))
                    vm.openTimePicker.value = picker
                }
            }
            4 -> {
                val vm: TimeEntryViewModel? = this.mFormModel
                if (vm != null) {
                    val endTextTime: String? = vm.endTimeText.value
                    val dateTime: DateTime = AppDate.parseWithPattern(endTextTime, "hh:mm a")
                    val picker: MaterialTimePicker =
                            TimePickerFactory.createTimePicker(TimePickerArgs(dateTime.millis,
                                    vm.timeZoneId,
                                    DatePickerMode.END))
                    vm.openTimePicker.value = picker
                }
            }
            1 -> {
                val vm: TimeEntryViewModel? = this.mFormModel
                if (vm != null) {
                    val textDate: String? = vm.startDateText.value
                    val dateTime: DateTime = AppDate.parseWithPattern(textDate, "E, MMMM dd, yyyy")
                    // Unlike the end date branch, this branch also passes the model's startTime
                    // millis as the fourth argument.
                    val taskStartTime: DateTime = vm.startTime
                    val args: DatePickerArgs = DatePickerArgs(DatePickerMode.START,
                            dateTime.millis, null, taskStartTime.millis, null)
                    val fragment = DatePickerFragment()
                    fragment.arguments = bundleOf("bundleArgs" to args)
                    vm.openDatePicker.value = fragment
                }
            }
        }
    }

}
