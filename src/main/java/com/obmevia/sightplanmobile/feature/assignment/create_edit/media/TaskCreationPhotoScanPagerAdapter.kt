/*
 * Gives each task-creation tab its own Conductor router. Photo is always at position 0, with scan
 * and talk added when requested. init fixes the tab order in controllerPositions, keyed by page
 * position. configureRouter builds the root controller for a position, and instantiateItem records
 * it so pages can be looked up by position or tab. destroyItem drops that record again.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.media

import android.util.SparseArray
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationRootController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.TaskCreationTab
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui.TaskCreationTalkController
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter

class TaskCreationPhotoScanPagerAdapter(
    private val controller: Controller,
    private val addTalkTab: Boolean = false,
    private val addScanTab: Boolean = false
): RouterPagerAdapter(controller) {

    private val instantiatedControllers = SparseArray<Controller>()
    private val controllerPositions = SparseArray<TaskCreationTab>()

    /**
     * Positions come from the current size, so scan precedes talk. With both flags set the order
     * is PHOTO 0, SCAN 1, TALK 2. With only talk it is PHOTO 0, TALK 1.
     */
    init {
        // The Task Creation photo tab is always shown
        controllerPositions.append(0, TaskCreationTab.PHOTO)

        // Add the optional talk and scan tabs
        if (addScanTab) {
            val position = controllerPositions.size()
            controllerPositions.append(position, TaskCreationTab.SCAN)
        }

        if (addTalkTab) {
            val position = controllerPositions.size()
            controllerPositions.append(position, TaskCreationTab.TALK)
        }
    }

    override fun configureRouter(router: Router, position: Int) {
        val tab = controllerPositions[position]
        val page: BaseSearchController? = when (tab) {
            TaskCreationTab.PHOTO -> {
                TaskCreationRootController.instanceForCreate()
            }
            TaskCreationTab.TALK -> {
                TaskCreationTalkController()
            }
            TaskCreationTab.SCAN -> {
                TaskCreationScanController()
            }
        }

        // A router restored from saved state already has a root and keeps it. Every tab branch
        // yields a controller, so page is non-null here.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(page!!))
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        instantiatedControllers.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Returns null before instantiateItem has run for that position, or after destroyItem has
     * removed it.
     */
    fun getControllerForPosition(position: Int): Controller? = instantiatedControllers[position]

    fun getControllerForTab(tab: TaskCreationTab): Controller? {
        val tabPosition = getPositionForTab(tab)
        return instantiatedControllers[tabPosition]
    }

    override fun getCount(): Int = controllerPositions.size()

    override fun getPageTitle(position: Int): CharSequence? {
        val tab = controllerPositions[position]

        val titleRes = when (tab) {
            TaskCreationTab.PHOTO -> R.string.task_workitems_photo
            TaskCreationTab.TALK -> R.string.ctvw_add_by_voice
            TaskCreationTab.SCAN -> R.string.ic_scan
        }

        // The host controller must be attached to an activity, or this throws.
        val context = controller.activity!!
        return context.getString(titleRes)
    }

    fun getPositionForTab(tab: TaskCreationTab): Int {
        // For an absent tab, indexOfValue returns -1 and no key -1 exists, so the lookup is null
        // and 0 is returned. Keys run 0, 1, 2 without gaps, so any found index equals its key.
        val position = controllerPositions.indexOfValue(tab)
        return if (controllerPositions[position] == null) {
            0
        } else {
            position
        }
    }

    fun getTaskCreationRootController(): Controller? = instantiatedControllers.get(0)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val router = super.instantiateItem(container, position) as Router
        instantiatedControllers.put(position, router.backstack[0].controller)

        return router
    }

    fun resetToPhotoTabOnly() {
        // After these deletes only PHOTO remains, so getCount becomes 1. Deleting a key that was
        // never added does nothing.
        controllerPositions.delete(1)
        controllerPositions.delete(2)
    }

    /**
     * Only live pages are visited, and only the one at the given position is marked visible. Each
     * page must be a BaseSearchController or the cast throws.
     */
    fun updateControllersVisibilityStates(position: Int) {
        val adapterControllerCount = instantiatedControllers.size()

        for (i in 0 until adapterControllerCount) {
            // keyAt gives the page position, not the loop index, because destroyed pages leave
            // gaps.
            val controllerPosition = instantiatedControllers.keyAt(i)
            val adapterController = instantiatedControllers.valueAt(i) as BaseSearchController

            adapterController.setControllerVisibilityInViewPager(position == controllerPosition)
        }
    }
}
