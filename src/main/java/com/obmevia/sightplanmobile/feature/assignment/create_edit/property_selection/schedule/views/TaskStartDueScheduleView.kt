/*
 * Custom view for picking a start or due schedule from a list. It uses the same
 * ScheduleSelectionAdapter as the root schedule view but is bound to TaskScheduleBinding2's
 * taskList. Adapter events are narrowed before they reach the InteractionListener: schedule groups
 * are split into Custom versus the rest, and only the time sub-navigation is passed on. The
 * binding and listener follow the attach and detach cycle, so the listener must be reset after a
 * reattach.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.TaskScheduleBinding2
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists.ScheduleSelectionAdapter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskStartDueScheduleViewState

class TaskStartDueScheduleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle), ScheduleSelectionAdapter.ActionListener {

    private var _binding: TaskScheduleBinding2? = null
    /**
     * Public, unlike the other schedule views; reading it while detached throws because _binding
     * is null then.
     */
    val binding: TaskScheduleBinding2
        get() = _binding!!
    private var interactionListener: InteractionListener? = null

    private val adapter = ScheduleSelectionAdapter(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        _binding = DataBindingUtil.findBinding(this)
        binding.taskList.adapter = adapter
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _binding = null
        interactionListener = null
    }


    override fun onScheduleGroupSelected(scheduleGroup: SPOpenScheduleGroup) {
        // Custom is reported without an argument; every other group value is passed through to
        // onNonCustomScheduleGroupSelected.
        if (scheduleGroup == SPOpenScheduleGroup.Custom) {
            interactionListener?.onCustomScheduleGroupSelected()
        } else {
            interactionListener?.onNonCustomScheduleGroupSelected(scheduleGroup)
        }
    }

    override fun onSubNavClicked(type: ScheduleSubNavType) {
        // Sub-navigation types other than TIME are dropped here with no callback.
        if (type == ScheduleSubNavType.TIME) {
            interactionListener?.editTimeSelected()
        }
    }

    fun setListener(interactionListener: InteractionListener) {
        this.interactionListener = interactionListener
    }

    fun setViewState(state: TaskStartDueScheduleViewState) {
        adapter.setData(state.listItems)
    }

    interface InteractionListener {

        fun onCustomScheduleGroupSelected()

        fun editTimeSelected()

        fun onNonCustomScheduleGroupSelected(scheduleGroup: SPOpenScheduleGroup)
    }

}
