/*
 * Shows a from time and a to time in one preference row, and opens a 12-hour Material time picker
 * when either one is tapped. Binding fills both texts from the custom times in the owner's view
 * model state. Each picker starts at the stored time and passes its confirm click to a listener
 * that is given the picker, the schedule, the owner, and 1 for start or 0 for end.
 */
package com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.obmevia.sightplanmobile.R
import app.donotdisturb.TimePickerClickListener

open class FromToTimePreference : Preference, View.OnClickListener {
    interface Listener

    @JvmField var fromTextView: TextView? = null
    @JvmField var toTextView: TextView? = null

    /**
     * The owner reached through this listener supplies the view model and the fragment manager.
     * Without the listener, binding leaves the texts unset and taps do nothing.
     */
    var listener: DoNotDisturbTimeListener? = null
    val handler = Handler(Looper.getMainLooper())
    @JvmField var bound = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    final override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // Both casts throw if the bound layout lacks either id.
        toTextView = holder.findViewById(R.id.text_view_end) as TextView
        fromTextView = holder.findViewById(R.id.text_view_start) as TextView
        fromTextView?.setOnClickListener(this)
        toTextView?.setOnClickListener(this)
        bound = true

        // Any null link in this chain, such as missing custom times, skips the text update.
        val currentModel = listener?.owner?.viewModel?.state?.value?.customTimes
        if (currentModel != null) {
            fromTextView?.text = currentModel.formatStart()
            toTextView?.text = currentModel.formatEnd()
        }
    }

    final override fun onClick(v: View?) {
        // The tapped view is compared by reference to the two bound views, so taps on any other
        // view are ignored.
        if (v == fromTextView) {
            val timeListener = listener
            if (timeListener != null) {
                val viewModel = timeListener.owner.viewModel
                val value = viewModel.state.value
                if (value != null) {
                    val customSchedule = value.customTimes
                    if (customSchedule != null) {
                        // The picker is seeded from the stored start: for example, hour 21 and
                        // minute 30 show as 9:30 PM.
                        val picker = MaterialTimePicker.Builder()
                            .setTimeFormat(TimeFormat.CLOCK_12H)
                            .setHour(customSchedule.startHour)
                            .setMinute(customSchedule.startMinute)
                            .build()

                        picker.addOnPositiveButtonClickListener(TimePickerClickListener(picker, customSchedule, timeListener.owner, 1))

                        // Throws if the owner's activity is null or is not an AppCompatActivity.
                        val fm = (timeListener.owner.activity as AppCompatActivity).supportFragmentManager
                        picker.show(fm, "timePicker")
                    }
                }
            }
        }
        else if (v == toTextView) {
            val timeListener = listener
            if (timeListener != null) {
                val viewModel = timeListener.owner.viewModel
                val value = viewModel.state.value
                if (value != null) {
                    val customSchedule = value.customTimes
                    if (customSchedule != null) {
                        // Follows the same flow as the start branch, but is seeded from the end
                        // time and tagged 0.
                        val picker = MaterialTimePicker.Builder()
                            .setTimeFormat(TimeFormat.CLOCK_12H)
                            .setHour(customSchedule.endHour)
                            .setMinute(customSchedule.endMinute)
                            .build()

                        picker.addOnPositiveButtonClickListener(TimePickerClickListener(picker, customSchedule, timeListener.owner, 0))

                        val fm = (timeListener.owner.activity as AppCompatActivity).supportFragmentManager
                        picker.show(fm, "timePicker")
                    }
                }
            }
        }
    }
}
