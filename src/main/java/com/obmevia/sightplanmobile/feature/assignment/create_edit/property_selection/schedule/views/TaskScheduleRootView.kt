/*
 * Custom view for the main schedule selection list that feeds list items from the current view
 * state into a ScheduleSelectionAdapter and relays adapter events to an InteractionListener. The
 * binding is looked up when the view is attached and cleared on detach. The listener is cleared at
 * the same time, so it must be set again after a reattach. setViewState works through the adapter
 * field, which exists from construction, so state can be pushed before attach. The default,
 * advanced disabled and advanced enabled states all render the same way, by handing their
 * listItems to the adapter.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.TaskScheduleBinding
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists.ScheduleSelectionAdapter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.ScheduleSelectionListViewState

class TaskScheduleRootView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    FrameLayout(context, attrs, defStyleAttr), ScheduleSelectionAdapter.ActionListener {

    private var _binding: TaskScheduleBinding? = null
    private val binding: TaskScheduleBinding
        get() = _binding!!
    private val adapter = ScheduleSelectionAdapter(this)

    private var listener : InteractionListener? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        _binding = DataBindingUtil.findBinding(this)
        binding.recyclerView.adapter = adapter
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _binding = null
        listener = null
    }

    fun setListener(listener: InteractionListener){
        this.listener = listener
    }

    fun setViewState(state: ScheduleSelectionListViewState) {
        renderState(state)
    }

    private fun renderState(state: ScheduleSelectionListViewState) {
        when (state) {
            is ScheduleSelectionListViewState.AdvancedDisabled ->
                renderAdvancedDisabledState(state)
            is ScheduleSelectionListViewState.AdvancedEnabled ->
                renderAdvancedEnabledState(state)
            is ScheduleSelectionListViewState.Default ->
                renderNormalState(state)
        }
    }

    private fun renderNormalState(state: ScheduleSelectionListViewState.Default) {
        setAdapterData(state.listItems)
    }

    private fun renderAdvancedDisabledState(viewState: ScheduleSelectionListViewState.AdvancedDisabled) {
        setAdapterData(viewState.listItems)
    }

    private fun renderAdvancedEnabledState(viewState: ScheduleSelectionListViewState.AdvancedEnabled) {
        setAdapterData(viewState.listItems)
    }

    /**
     * All three render paths end here, so the state variants differ only in the items each one
     * carries.
     */
    private fun setAdapterData(listItems: List<ScheduleSelectionUIModel>) {
        adapter.setData(listItems)
    }

    override fun onAdvancedModeToggled() {
        listener?.onAdvancedModeToggled()
    }

    override fun onUrgencyToggled() {
        listener?.onUrgencyToggled()
    }

    /**
     * The adapter's schedule group pick is reported as a due date choice; this view does not check
     * which group was chosen.
     */
    override fun onScheduleGroupSelected(scheduleGroup: SPOpenScheduleGroup) {
        listener?.onDueDateSelected(scheduleGroup)
    }

    /**
     * Sub-navigation rows are passed through by type; the listener decides which controller to
     * open.
     */
    override fun onSubNavClicked(type: ScheduleSubNavType) {
        listener?.navigateToControllerForType(type)
    }

    /**
     * Only defers to the FrameLayout behaviour; no extra state is restored here.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
    }


    interface InteractionListener {

        fun onAdvancedModeToggled()

        fun onUrgencyToggled()

        fun onDueDateSelected(scheduleGroup: SPOpenScheduleGroup)

        fun navigateToControllerForType(type: ScheduleSubNavType)

    }

}
