/*
 * Hosts a tabbed pager for scheduling a task reminder, taking its arguments from a parcelable
 * stored under the "bundleArgs" key. The scheduling view model and the toolbar both come from the
 * parent controller, which must implement SchedulingViewModelSource and
 * ScheduleToolbarConfigurator or the casts throw. The view and pager are built in onCreateView,
 * the toolbar is set on each attach, and the binding is released in onDestroyView.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import app.databinding.TabbedPagerBaseBinding

import com.obmevia.sightplanlib.model.task.SPScheduleLaunchType
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ReminderListPagerAdapterMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.SchedulingViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.ScheduleToolbarConfigurator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.SchedulingViewModelSource
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskScheduleReminderPagerAdapter

import kotlinx.parcelize.Parcelize

/**
 * The parent [BaseSearchController] for scheduling a Reminder.
 */
class TaskScheduleReminderParentController(bundle: Bundle) : BaseSearchController(bundle), SchedulingViewModelSource {
    @Parcelize
    data class TaskScheduleReminderParentControllerArgs(
        val locationId: String,
        val pagerAdapterMode: ReminderListPagerAdapterMode,
        val startingMode: SPScheduleLaunchType? = null
    ) : Parcelable

    /**
     * Reads the arguments again on each access, and the !! throws if the bundle lacks this key.
     */
    private val bundleArgs get() = args.getParcelable<TaskScheduleReminderParentControllerArgs>("bundleArgs")!!

    /**
     * Lazy, so the parent is first asked for the view model on first use rather than at
     * construction.
     */
    override val schedulingViewModel: SchedulingViewModel
        by lazy { (parentController as SchedulingViewModelSource).schedulingViewModel }

    private var _binding: TabbedPagerBaseBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws if read outside that span.
     */
    private val binding get() = _binding!!

    override fun onAttach(view: View) {
        super.onAttach(view)

        configureToolbar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        _binding = TabbedPagerBaseBinding.inflate(inflater, container, false)

        setupViewPager()

        return binding.root
    }

    private fun setupViewPager() {
        // The adapter receives the whole argument object, including its pager mode.
        binding.viewPager.adapter = TaskScheduleReminderPagerAdapter(this, bundleArgs)
        binding.tabs.setupWithViewPager(binding.viewPager)

        // With no starting mode, the pager stays on its first page. REMINDER_DUE selects tab 0,
        // REMINDER_START selects tab 1, and any other launch type throws.
        bundleArgs.startingMode?.let {
            binding.viewPager.currentItem = when (it) {
                SPScheduleLaunchType.REMINDER_START -> 1
                SPScheduleLaunchType.REMINDER_DUE -> 0
                else -> throw IllegalStateException("The starting mode for the TaskSchedule(REMINDER)ParentController somehow has a launch type unrelated to Task Reminders.")
            }
        }
    }

    override fun onDestroyView(view: View) {
        // The adapter is only dropped when the activity is not being recreated
        if (!activity!!.isChangingConfigurations) binding.viewPager.adapter = null
        // Unlinks the tabs from the pager before the binding is dropped.
        binding.tabs.setupWithViewPager(null)

        _binding = null
        super.onDestroyView(view)
    }

    private fun configureToolbar() {
        (parentController as ScheduleToolbarConfigurator).apply {
            setToolbarTitle(R.string.assignment_schedule_recurring_reminder)
            setToolbarNavAsBack()
        }
    }

    companion object {
        /**
         * Packs the three values into one parcelable under "bundleArgs", the same key that
         * bundleArgs reads back.
         */
        fun newInstance(locationId: String, pagerAdapterMode: ReminderListPagerAdapterMode, startingMode: SPScheduleLaunchType?) =
            TaskScheduleReminderParentController(
                bundleOf("bundleArgs" to TaskScheduleReminderParentControllerArgs(locationId, pagerAdapterMode, startingMode))
            )
    }
}
