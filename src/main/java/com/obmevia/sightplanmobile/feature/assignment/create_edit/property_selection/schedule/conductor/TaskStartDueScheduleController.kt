/*
 * Shows the start or due schedule choices for a task and sends the user's picks to a scheduling
 * view model owned by the parent controller. The Args mode, START or DUE, decides the toolbar
 * title, which list the view model builds and which parent handler gets a chosen group. Data flows
 * one way: the parent's pendingScheduleUpdates feed buildListItems, whose stateUpdates are drawn
 * by TaskStartDueScheduleView, and view callbacks go back to the parent. The parent controller
 * must implement both SchedulingViewModelSource and ScheduleToolbarConfigurator.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.ConductorLifecycleOwner
import app.databinding.StartDueBinding
import app.display.ScheduleGroupResources
import app.database2.ModelRepository
import app.sync.StorageComponentImpl
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.TaskStartScheduleListItemBuilder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskStartDueScheduleViewState
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.TaskStartDueScheduleViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.ScheduleToolbarConfigurator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.SchedulingViewModelSource
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskStartDueScheduleView
import kotlinx.parcelize.Parcelize
import javax.inject.Inject

class TaskStartDueScheduleController(
    args: Bundle? = null
) : BaseSearchController(args), TaskStartDueScheduleView.InteractionListener, LifecycleOwner {

    /**
     * Backing field, non-null only from onCreateView until onDestroyView.
     */
    private var _startDueView: TaskStartDueScheduleView? = null

    /**
     * Replaced in onCreateView every time the view is created, so each view gets a fresh view
     * model built with the builders made there.
     */
    @Inject
    lateinit var viewModel: TaskStartDueScheduleViewModel

    private val controllerLifecycleOwner = ConductorLifecycleOwner(this)

    /**
     * Resolved on first use, in onAttach; the cast throws ClassCastException if the parent does
     * not implement SchedulingViewModelSource.
     */
    private val sharedScheduleViewModel by lazy {
        (parentController as SchedulingViewModelSource).schedulingViewModel
    }

    /**
     * Re-read from args on each access; the !! throws when the controller was built without the
     * "bundleArgs" key, which the companion factories always set.
     */
    private val bundleArgs: Args
        get() = args.getParcelable<Args>("bundleArgs")!!

    /**
     * Throws a NullPointerException if used after onDestroyView has cleared the backing field.
     */
    private val startDueView: TaskStartDueScheduleView
        get() = _startDueView!!

    override val lifecycle: Lifecycle
        get() = controllerLifecycleOwner.registry

    override fun onAttach(view: View) {
        super.onAttach(view)

        configureToolbar()
        // Runs on every attach, so subscribeToViewModelUpdates clears earlier observers before
        // adding new ones.
        subscribeToViewModelUpdates()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?): View {
        // Passes false so the container is used only for layout params and is not attached to.
        val binding = StartDueBinding.inflate(inflater, container, false)
        // The included layout's root is cast to the custom view, so that layout must use
        // TaskStartDueScheduleView as its root.
        _startDueView = binding.startDueSchedule.root as TaskStartDueScheduleView
        startDueView.setListener(this)

        // Assemble the view model's list item builders from the app component
        val componentProvider = AppAccess.getDataStorageComponent(activity!!) as StorageComponentImpl
        // The start builder is assembled by hand from several component helpers, while the due
        // builder comes ready-made from the component.
        val startScheduleListItemBuilder = TaskStartScheduleListItemBuilder(
            ScheduleGroupResources,
            componentProvider.createStartDateValidator(),
            componentProvider.createScheduleDisplayValueHelper(),
            ModelRepository(),
            componentProvider.createSelectedDateTimeFetcher(),
            componentProvider.createSPOpenScheduleGroupToDateConverter(),
            SPTimeZoneConverter()
        )
        val dueScheduleListItemBuilder = componentProvider.createDueScheduleListItemBuilder()
        // Overwrites any injected or earlier instance; observers are attached to this instance
        // later, in onAttach.
        viewModel = TaskStartDueScheduleViewModel(startScheduleListItemBuilder, dueScheduleListItemBuilder)

        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        _startDueView = null
        // Clearing the view first means later calls to setNewViewState would fail, so the view
        // model's pending work is stopped here as well.
        viewModel.stopOngoingOperations()
    }

    override fun editTimeSelected() {
        // Passes the mode so the shared view model knows whether the start or the due time is
        // being edited.
        sharedScheduleViewModel.onEditTimeClick(bundleArgs.mode)
    }

    override fun onCustomScheduleGroupSelected() {
        sharedScheduleViewModel.onCustomScheduleGroupSelection(bundleArgs.mode)
    }

    override fun onNonCustomScheduleGroupSelected(scheduleGroup: SPOpenScheduleGroup) {
        // Exhaustive over both modes; a START pick goes to the start handler and a DUE pick to the
        // due handler.
        when (bundleArgs.mode) {
            SPOpenScheduleGroupType.START ->
                sharedScheduleViewModel.onStartScheduleGroupSelection(scheduleGroup)
            SPOpenScheduleGroupType.DUE ->
                sharedScheduleViewModel.onDueScheduleGroupSelection(scheduleGroup)
        }
    }

    private fun configureToolbar() {
        // Throws ClassCastException if the parent does not implement ScheduleToolbarConfigurator.
        val toolbarConfigurator = parentController as ScheduleToolbarConfigurator
        val titleRes: Int = when (bundleArgs.mode) {
            SPOpenScheduleGroupType.DUE -> R.string.schedule_screen_due_title
            SPOpenScheduleGroupType.START -> R.string.schedule_screen_start_title
        }
        toolbarConfigurator.setToolbarTitle(titleRes)
        toolbarConfigurator.setToolbarNavAsBack()
    }

    private fun setNewViewState(viewState: TaskStartDueScheduleViewState) {
        startDueView.setViewState(viewState)
    }

    private fun subscribeToViewModelUpdates() {
        // Without these removals, each reattach would add another observer and every update would
        // be handled more than once.
        viewModel.stateUpdates.removeObservers(controllerLifecycleOwner)
        sharedScheduleViewModel.pendingScheduleUpdates.removeObservers(controllerLifecycleOwner)

        // The !! assertions mean a null emission on either stream crashes the controller.
        viewModel.stateUpdates.observe(controllerLifecycleOwner, { viewState ->
            setNewViewState(viewState!!)
        })
        sharedScheduleViewModel.pendingScheduleUpdates.observe(controllerLifecycleOwner, { pendingSchedule ->
            onNewPendingSchedule(pendingSchedule!!)
        })
    }

    private fun onNewPendingSchedule(pendingSchedule: PendingSchedule) {
        // For example, a pending schedule arriving in DUE mode for a given locationId makes the
        // view model build the due list, which returns through stateUpdates to setNewViewState.
        viewModel.buildListItems(pendingSchedule, bundleArgs.mode, bundleArgs.locationId)
    }

    companion object {

        fun newInstanceForStart(locationId: String, pendingTaskId: String?): TaskStartDueScheduleController {
            // pendingTaskId may be null; mode is fixed here and cannot change for the life of the
            // controller.
            return TaskStartDueScheduleController(bundleOf("bundleArgs" to Args(
                SPOpenScheduleGroupType.START,
                    locationId,
                    pendingTaskId
            )))
        }

        fun newInstanceForDue(locationId: String, pendingTaskId: String?): TaskStartDueScheduleController {
            return TaskStartDueScheduleController(bundleOf("bundleArgs" to
                Args(
                    SPOpenScheduleGroupType.DUE,
                    locationId,
                    pendingTaskId
            )))
        }

        /**
         * Parcelize lets Args be stored in the controller's Bundle, so it is restored together
         * with args.
         */
        @Parcelize
        data class Args(val mode: SPOpenScheduleGroupType,
                        val locationId: String,
                        val pendingTaskId: String?
        ) : Parcelable
    }
}
