/*
 * Custom view that renders a reminder choice list and forwards the user's pick to an
 * InteractionListener. It takes its RecyclerListBinding from the data binding already attached to
 * it when it joins the window. It drops that binding and the listener when it leaves, so
 * setListener must be called again after each reattach.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.RecyclerListBinding
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists.TaskScheduleReminderAdapter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskScheduleReminderViewState

class TaskScheduleReminderView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defs: Int = 0)
    : FrameLayout(context, attributes, defs), TaskScheduleReminderAdapter.ActionListener {

    private var _binding: RecyclerListBinding? = null
    private val binding : RecyclerListBinding
    get() = _binding!!
    /**
     * Renames the property setter on the JVM so it does not clash with the explicit
     * setListener(InteractionListener) method, which would otherwise have the same signature.
     */
    @set:JvmName("assignListener")
    var listener : InteractionListener? = null

    private val adapter = TaskScheduleReminderAdapter(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Assumes this view is the root of a data-bound layout; if findBinding returns null, the
        // binding getter throws on the next line.
        _binding = DataBindingUtil.findBinding(this)
        binding.recyclerView.adapter = adapter
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _binding = null
        listener = null
    }

    fun setListener(listener : InteractionListener){
        this.listener = listener
    }

    fun setViewState(state : TaskScheduleReminderViewState){
        adapter.setData(state.items)
    }

    override fun onReminderSelected(reminderChoice: TaskScheduleReminderChoice) {
        listener?.onReminderSelected(reminderChoice)
    }

    interface InteractionListener{
        fun onReminderSelected(reminderChoice: TaskScheduleReminderChoice)
    }
}
