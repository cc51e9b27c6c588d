/*
 * Pager adapter that shows one or two reminder pages, due and/or start, depending on the mode in
 * the parent controller's arguments. The page list is built once in init from
 * args.pagerAdapterMode. getCount, configureRouter and getPageTitle all index into that list, so
 * page count, page content and titles stay in step. Each page gets a
 * TaskScheduleReminderController for args.locationId, hosted in the child router that Conductor's
 * RouterPagerAdapter hands to configureRouter.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor.TaskScheduleReminderController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor.TaskScheduleReminderParentController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ReminderListMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ReminderListPagerAdapterMode

class TaskScheduleReminderPagerAdapter (
    private val controller: Controller,
    private val args: TaskScheduleReminderParentController.TaskScheduleReminderParentControllerArgs
) : RouterPagerAdapter (controller
) {
    /**
     * Mode of each page by position; BOTH gives DUE at 0 and START at 1, so the due page comes
     * first when both are shown.
     */
    private lateinit var fragmentPositions: List<ReminderListMode>

    /**
     * Must run at construction, before the pager asks for getCount or any page, because the
     * lateinit list is read by every override.
     */
    init {
        configureFragmentPositions()
    }

    override fun configureRouter(router: Router, position: Int)
    {
        when (fragmentPositions[position])
        {
            ReminderListMode.START -> {
                val controller = TaskScheduleReminderController.newInstanceForStart(args.locationId)
                // A router that already has a root keeps its controller; setting the root only
                // once stops the page from being rebuilt or stacked each time it is configured.
                if (!router.hasRootController())
                {
                    router.setRoot(RouterTransaction.with(controller))
                }
            }
            ReminderListMode.DUE -> {
                val controller = TaskScheduleReminderController.newInstanceForDue(args.locationId)
                if (!router.hasRootController())
                {
                    router.setRoot(RouterTransaction.with(controller))
                }
            }
            else ->{ }
        }
    }

    override fun getCount(): Int
    {
        return fragmentPositions.size
    }

    private fun configureFragmentPositions()
    {
        val pagerAdapterMode = args.pagerAdapterMode
        this.fragmentPositions = when (pagerAdapterMode)
        {
            ReminderListPagerAdapterMode.BOTH ->
                listOf(ReminderListMode.DUE, ReminderListMode.START)
            ReminderListPagerAdapterMode.DUE_ONLY ->
                listOf(ReminderListMode.DUE)
            ReminderListPagerAdapterMode.START_ONLY ->
                listOf(ReminderListMode.START)
        }
    }

    override fun getPageTitle(position: Int): CharSequence
    {
        return when (fragmentPositions[position])
        {
            // Needs the controller to be attached to an activity; otherwise the !! throws.
            ReminderListMode.START ->
                controller.activity!!.getString(R.string.remind_task_start)
            ReminderListMode.DUE ->
                controller.activity!!.getString(R.string.remind_task_due)
        }
    }
}
