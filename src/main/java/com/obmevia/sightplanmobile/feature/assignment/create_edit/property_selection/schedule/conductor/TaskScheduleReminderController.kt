/*
 * Conductor controller that lists reminder choices for a schedule's due or start time at one
 * location and reports the chosen reminder to the parent's shared SchedulingViewModel. The factory
 * methods store the mode and location id as Args in the bundle. onCreateView inflates the view and
 * builds a TaskScheduleReminderViewModel, and onAttach then subscribes to both view models. Each
 * pending schedule from the parent triggers loadReminderList, each resulting state is pushed to
 * the view, and a selected reminder goes back to the parent through the method for the current
 * mode. LiveData observers are tied to a ConductorLifecycleOwner built on this controller.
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
import androidx.lifecycle.Observer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state.TaskScheduleReminderViewState

import app.databinding.ScheduleReminderBaseBinding
import app.database2.ModelRepository
import app.lifecycle.ConductorLifecycleOwner

import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ReminderListMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders.ReminderListItemBuilder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.SchedulingViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.TaskScheduleReminderViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.SchedulingViewModelSource
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.TaskScheduleReminderView

import kotlinx.parcelize.Parcelize

import javax.inject.Inject

class TaskScheduleReminderController(bundle: Bundle) : BaseSearchController(bundle),
        LifecycleOwner,
        TaskScheduleReminderView.InteractionListener
{

    companion object {
        fun newInstanceForDue(locationId: String): TaskScheduleReminderController {
            val args = Args(ReminderListMode.DUE, locationId)
            // The "bundleArgs" key must match the one read by bundleArgs below.
            return TaskScheduleReminderController(bundleOf("bundleArgs" to args))
        }

        fun newInstanceForStart(locationId: String): TaskScheduleReminderController {
            val args = Args(ReminderListMode.START, locationId)
            return TaskScheduleReminderController(bundleOf("bundleArgs" to args))
        }

        /**
         * Parcelable so it can be stored in the args Bundle; its component order, mode then
         * location id, is what the destructuring declarations below rely on.
         */
        @Parcelize
        data class Args(
                val reminderMode: ReminderListMode,
                val locationId: String
        ): Parcelable
    }

    // Non-null only between onCreateView and onDestroyView; the getter below throws a
    // NullPointerException if it is used outside that span.
    private var _taskScheduleReminderView: TaskScheduleReminderView? = null
    private val taskScheduleReminderView get() = _taskScheduleReminderView!!

    // Although marked for injection, it is assigned in onCreateView, so each newly created view
    // gets a new view model.
    @Inject
    lateinit var viewModel: TaskScheduleReminderViewModel

    // Observers registered with this owner follow the controller's lifecycle.
    private val controllerLifecycleOwner = ConductorLifecycleOwner(this)
    override val lifecycle: Lifecycle
        get() = controllerLifecycleOwner.lifecycle

    // Resolved on first use and then cached; the parent controller must implement
    // SchedulingViewModelSource, or the cast throws.
    private val sharedScheduleViewModel: SchedulingViewModel by lazy {
        (parentController as SchedulingViewModelSource).schedulingViewModel
    }

    // Throws if the bundle has no Args under that key, so the controller should be created through
    // one of the factory methods.
    private val bundleArgs get() = args.getParcelable<Args>("bundleArgs")!!

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach; subscribeToViewModelUpdates removes earlier observers first, so
        // repeated attaches do not stack them.
        subscribeToViewModelUpdates()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ScheduleReminderBaseBinding.inflate(inflater, container, false)
        // The root of the layout's reminderView must be a TaskScheduleReminderView, or the cast
        // fails.
        _taskScheduleReminderView = binding.reminderView.root as TaskScheduleReminderView
        // Registering this controller as the listener routes reminder selections to
        // onReminderSelected.
        _taskScheduleReminderView!!.listener = this
        // Builds the view model from the activity's component
        val component = AppAccess.component(activity!!)
        val reminderListItemBuilder = ReminderListItemBuilder(
                ModelRepository(),
                SPTimeZoneConverter(),
                SPTimeProvider(),
                component.createSelectedDateTimeFetcher(),
                DateTimeComparer()
        )
        viewModel = TaskScheduleReminderViewModel(reminderListItemBuilder)
        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Pending view model work is stopped here, and the view reference is released so the
        // destroyed view is not kept.
        viewModel.stopOngoingOperations()
        _taskScheduleReminderView = null
    }

    fun onNewPendingSchedule(newPendingSchedule: PendingSchedule) {
        // Destructures Args by component order: first the mode, then the location id.
        val (reminderMode, locationId) = bundleArgs
        viewModel.loadReminderList(reminderMode, newPendingSchedule, locationId)
    }

    /** The view model's state observer (also TaskScheduleReminderObserver's kind 1): shows the state. */
    fun onNewViewState(state: TaskScheduleReminderViewState) {
        // Goes through the non-null getter, so a state that arrives while no view exists throws.
        taskScheduleReminderView.setViewState(state)
    }

    private fun subscribeToViewModelUpdates() {
        // Removing first leaves each observer registered only once, even after several attaches.
        sharedScheduleViewModel.pendingScheduleUpdates.removeObservers(controllerLifecycleOwner)
        viewModel.stateEvents.removeObservers(controllerLifecycleOwner)
        sharedScheduleViewModel.pendingScheduleUpdates.observe(
                controllerLifecycleOwner,
                Observer { onNewPendingSchedule(it) }
        )

        viewModel.stateEvents.observe(
                controllerLifecycleOwner,
                Observer { onNewViewState(it) }
        )

    }

    override fun onReminderSelected(reminderChoice: TaskScheduleReminderChoice) {
        val (reminderListMode, _) = bundleArgs
        // DUE and START each call their own selection method on the shared view model; the
        // location id is not needed here.
        when (reminderListMode) {
            ReminderListMode.DUE -> sharedScheduleViewModel.onDueReminderSelection(reminderChoice)
            ReminderListMode.START -> sharedScheduleViewModel.onStartReminderSelection(reminderChoice)
        }
    }
}
