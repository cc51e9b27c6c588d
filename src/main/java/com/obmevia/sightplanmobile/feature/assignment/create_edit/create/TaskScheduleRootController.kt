/*
 * Shows the task scheduling root list and forwards the user's taps to a scheduling view model
 * shared through the parent controller. On view creation it builds a local view model from list
 * item builders. On attach it sets up the parent's toolbar and observes two streams: the local
 * view state events and the shared pending-schedule updates. Each pending schedule rebuilds the
 * list using the location, pending task and project flag from the bundle args, then shows or hides
 * the parent's save button. The parent must implement SchedulingViewModelSource,
 * ScheduleNavHandler and ScheduleToolbarConfigurator, because it is cast to each of them.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.database2.ModelRepository
import app.databinding.ScheduleSelectionBinding
import app.display.ScheduleGroupResources
import app.lifecycle.ConductorLifecycleOwner
import app.sync.StorageComponentImpl

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.AdvancedTaskScheduleRootListItemBuilder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.DefaultTaskScheduleRootListItemBuilder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.TaskScheduleRootListItemBuilderDelegate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.ScheduleSelectionListViewState
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskScheduleRootViewStateBuilder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.TaskScheduleRootViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.ScheduleNavHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.ScheduleToolbarConfigurator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.SchedulingViewModelSource
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskScheduleRootView

import javax.inject.Inject

import kotlinx.parcelize.Parcelize

class TaskScheduleRootController(args: Bundle? = null) :
    BaseSearchController(args),
    TaskScheduleRootView.InteractionListener,
    LifecycleOwner {

    /**
     * Holds the view only between onCreateView, which sets it, and onDestroyView, which clears it,
     * so the controller keeps no reference to a destroyed view.
     */
    private var _taskScheduleRootView: TaskScheduleRootView? = null

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val taskScheduleRootView: TaskScheduleRootView
        get() = _taskScheduleRootView!!

    /**
     * Assigned by hand in onCreateView rather than by a component, so it is uninitialized until
     * the first view is created; each new view replaces it with a fresh instance.
     */
    @Inject
    lateinit var viewModel: TaskScheduleRootViewModel
    /**
     * The parent cast happens on first use and throws if the parent is not a
     * SchedulingViewModelSource; after that the same instance is reused.
     */
    private val sharedScheduleViewModel by lazy { (parentController as SchedulingViewModelSource).schedulingViewModel }

    /**
     * Read from the args on every access; it throws if the bundle has no entry under
     * BUNDLE_ARGS_KEY, which newInstance always puts there.
     */
    private val bundleArgs get() = getArgs().getParcelable<TaskScheduleRootControllerArgs>(BUNDLE_ARGS_KEY)!!

    /**
     * Serves both as the owner for the LiveData observers and as this controller's own lifecycle.
     */
    private val lifeCycleOwner = ConductorLifecycleOwner(this)

    companion object {
        fun newInstance(args: TaskScheduleRootControllerArgs): TaskScheduleRootController {
            return TaskScheduleRootController(bundleOf(BUNDLE_ARGS_KEY to args))
        }

        private const val BUNDLE_ARGS_KEY = "bundleArgs"
    }

    /**
     * Parcelable so it can be stored in the controller's args bundle; pendingTaskId may be null.
     */
    @Parcelize
    data class TaskScheduleRootControllerArgs(
        val locationId: String,
        val pendingTaskId: String?,
        val isForProject: Boolean
    ): Parcelable

    override fun onUrgencyToggled() {
        sharedScheduleViewModel.onUrgentToggled()
    }

    /**
     * Picking Custom does not set a due group; it opens custom selection for the DUE type, while
     * any other group becomes the due group directly.
     */
    override fun onDueDateSelected(scheduleGroup: SPOpenScheduleGroup) {
        if (scheduleGroup == SPOpenScheduleGroup.Custom) {
            sharedScheduleViewModel.onCustomScheduleGroupSelection(SPOpenScheduleGroupType.DUE)
        } else {
            sharedScheduleViewModel.onDueScheduleGroupSelection(scheduleGroup)
        }
    }

    override fun onAdvancedModeToggled() {
        sharedScheduleViewModel.onAdvancedSchedulingToggled()
    }

    /**
     * Only START_DATE, DUE_DATE and REMINDER navigate; any other type is ignored.
     */
    override fun navigateToControllerForType(type: ScheduleSubNavType) {
        val navHandler = parentController as ScheduleNavHandler

        when (type) {
            ScheduleSubNavType.START_DATE -> {
                navHandler.navigateToStartSchedule()
            }

            ScheduleSubNavType.DUE_DATE -> {
                navHandler.navigateToDueSchedule()
            }

            ScheduleSubNavType.REMINDER -> {
                navHandler.navigateToReminder()
            }

            else -> {}
        }
    }

    private fun configureToolbar() {
        val controller = parentController as ScheduleToolbarConfigurator
        controller.setToolbarTitle(R.string.task_scheduling_title)
        controller.setToolbarNavAsBack()
    }

    /**
     * Runs on every attach: the toolbar is set up first, then the observers are registered again.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)

        configureToolbar()
        subscribeToViewModelUpdates()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ScheduleSelectionBinding.inflate(inflater, container, false)

        _taskScheduleRootView = binding.scheduleSelection.root as TaskScheduleRootView
        taskScheduleRootView.setListener(this)

        // Needs an attached activity; the cast to StorageComponentImpl gives access to the factory
        // methods used below.
        val dataStorageComponent = AppAccess.getDataStorageComponent(activity!!) as StorageComponentImpl
        val basicBuilder = DefaultTaskScheduleRootListItemBuilder(
            ScheduleGroupResources,
            ModelRepository(),
            SPTimeZoneConverter(),
            dataStorageComponent.createScheduleDisplayValueHelper(),
            dataStorageComponent.createSelectedDateTimeFetcher()
        )

        val advancedBuilder = AdvancedTaskScheduleRootListItemBuilder(
            ScheduleGroupResources,
            dataStorageComponent.createDueScheduleListItemBuilder(),
            dataStorageComponent.createScheduleDisplayValueHelper(),
            ModelRepository(),
            dataStorageComponent.createSelectedDateTimeFetcher(),
            DateTimeComparer()
        )

        // The delegate receives both the basic and the advanced builder.
        val listItemBuilderDelegate =
            TaskScheduleRootListItemBuilderDelegate(basicBuilder, advancedBuilder)

        val viewStateBuilder = TaskScheduleRootViewStateBuilder()

        // The view model is built here and handed to the generated members injector
        TaskScheduleRootController_MembersInjector.injectViewModel(
            this,
            TaskScheduleRootViewModel(listItemBuilderDelegate, viewStateBuilder)
        )

        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        _taskScheduleRootView = null
        // Ongoing view model work is stopped once the view reference has been dropped.
        viewModel.stopOngoingOperations()
    }

    private fun subscribeToViewModelUpdates() {
        // Removing the old observers first stops repeated onAttach calls from stacking duplicate
        // observers, which would rebuild the list several times for each update.
        viewModel.stateEvents.removeObservers(lifeCycleOwner)
        sharedScheduleViewModel.pendingScheduleUpdates.removeObservers(lifeCycleOwner)

        // Each emitted state goes to the view; a null state throws here.
        viewModel.stateEvents.observe(lifeCycleOwner) { listViewState ->
            setState(listViewState!!)
        }

        sharedScheduleViewModel.pendingScheduleUpdates.observe(lifeCycleOwner) { pendingSchedule ->
            onNewPendingSchedule(pendingSchedule!!)
        }
    }

    private fun onNewPendingSchedule(pendingSchedule: PendingSchedule) {
        val args = bundleArgs
        // The list is rebuilt from the same bundle args each time, e.g. locationId plus a null
        // pendingTaskId for a new task.
        viewModel.buildListItems(pendingSchedule, args.locationId, args.pendingTaskId, args.isForProject)
        showOrHideSaveButton(pendingSchedule)
    }

    private fun setState(state: ScheduleSelectionListViewState) {
        taskScheduleRootView.setViewState(state)
    }

    private fun showOrHideSaveButton(schedule: PendingSchedule) {
        // The shared validator decides: true shows the parent's save button, false hides it.
        val scheduleHasChanged = sharedScheduleViewModel.pendingScheduleSaveValidator.pendingScheduleHasChanged(schedule)
        val controller = parentController as ScheduleToolbarConfigurator

        if (scheduleHasChanged) {
            controller.showSaveButton()
        } else {
            controller.hideSaveButton()
        }
    }

    /**
     * Exposes the Conductor-backed lifecycle so that this controller itself acts as a
     * LifecycleOwner.
     */
    override val lifecycle: Lifecycle
        get() = lifeCycleOwner.lifecycle

}
