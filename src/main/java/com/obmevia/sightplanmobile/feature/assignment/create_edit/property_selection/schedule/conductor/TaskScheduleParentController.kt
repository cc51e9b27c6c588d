/*
 * Hosts a set of schedule-editing screens inside a child router and connects them to a single
 * SchedulingViewModel. On the first onCreateView the controller builds the view model and its
 * helpers from the data storage component, then subscribes to its events. On every onCreateView it
 * attaches the child router; only when that router is empty does it seed a back stack chosen by
 * the starting mode in Args. Date picker, time picker and three-button dialog callbacks are
 * forwarded to the view model or turned into navigation. View model events come back as picker
 * launches, toasts, back navigation, or a ScheduleSelectionEvent posted on the default EventBus.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanlib.model.task.SPScheduleLaunchType
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskScheduleRootController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateTimeComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DueScheduleSelectionHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.FifteenMinuteScheduleGroupTimeRounder
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ReminderSelectionHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ReminderTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SPTimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDatePickerHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleTimePickerHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.StartScheduleSelectionHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingScheduleStore
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.DatePickerResponseValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.TimePickerLaunchValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.TimePickerResponseValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.SchedulingViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.ScheduleNavHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.ScheduleToolbarConfigurator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.views.SchedulingViewModelSource
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.DatePickerFragment
import com.obmevia.sightplanmobile.shared.lifecycle_component.date_time_picker.TimePickerFragment
import com.obmevia.sightplanmobile.sharedui.ThreeButtonBaseDialogFragment
import app.database2.ModelRepository
import app.databinding.ContentFrameBaseBinding
import app.datepicker.DatePickerArgs
import app.datepicker.TimePickerArgs
import app.datepicker.TimePickerFactory
import app.files2.ListenerRegistry
import kotlinx.parcelize.Parcelize
import app.lifecycle.ConductorLifecycleOwner
import org.greenrobot.eventbus.EventBus
import app.status.ThreeButtonDialogParams
import app.sync.StorageComponentImpl
import transition.ControllerTransitionHandler

/**
 * Acts as its own lifecycle owner, picker and dialog listener, and toolbar and navigation handler,
 * so the child screens and fragments report to this one instance.
 */
class TaskScheduleParentController(args: Bundle) : BaseSearchController(args), SchedulingViewModelSource, ScheduleNavHandler, LifecycleOwner, TimePickerFragment.Listener, ScheduleToolbarConfigurator, DatePickerFragment.Listener, ThreeButtonBaseDialogFragment.ThreeButtonDialogListener {

    /**
     * Set in onCreateView and nulled in onDestroyView, so the view binding never outlives the view
     * it inflated.
     */
    private var _binding: ContentFrameBaseBinding? = null

    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; any other
     * access throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Created once and kept when the view is recreated, so state built up across the child screens
     * survives a view teardown.
     */
    override lateinit var schedulingViewModel: SchedulingViewModel
    /**
     * Reassigned on every onCreateView, because getChildRouter is bound to the newly inflated
     * frame layout.
     */
    private lateinit var childRouter: Router

    /**
     * Parcelable so it can be stored in the controller's Bundle under "bundleArgs". A null
     * startingMode opens only the root screen; isForCreation turns off the discard-edits prompt on
     * back.
     */
    @Parcelize
    data class Args(val locationId: String, val pendingSchedule: PendingSchedule, val pendingTaskId: String?,
                    val startingMode: SPScheduleLaunchType? = null, val isForProject: Boolean,
                    val isForCreation: Boolean
    ) : Parcelable

    /**
     * Read from args on each access rather than cached; the !! requires the Bundle to carry an
     * Args under "bundleArgs", which newInstance guarantees.
     */
    private val bundleArgs: Args
        get() {
            return args.getParcelable("bundleArgs")!!
        }

    /**
     * Supplies both the lifecycle property and the owner of the view model observers, so
     * observation follows the controller's lifecycle, not the view's.
     */
    private val lifecycleOwner: ConductorLifecycleOwner = ConductorLifecycleOwner(this)

    /**
     * Has the same effect as hideSaveButton: the whole toolbar menu is cleared, not only the save
     * item.
     */
    override fun clearToolbarMenu() {
        toolbar?.menu?.clear()
    }

    override val lifecycle: Lifecycle
        get() = lifecycleOwner.registry

    /**
     * A discard-edits prompt takes priority; only when it is not shown does back handling fall
     * through to BaseSearchController.
     */
    override fun handleBack(): Boolean {
        if (handleBackNavigationEvents()) return true

        return super.handleBack()
    }

    override fun hideSaveButton() {
        toolbar?.menu?.clear()
    }

    /**
     * Pushes onto the child router, so the due screen stacks above the current child screen within
     * this controller's frame.
     */
    override fun navigateToDueSchedule() {
        val transaction = getDueScheduleControllerForTransaction()

        withRouterDebouncePush(childRouter, transaction)
    }

    /**
     * Unlike getReminderScheduleControllerForTransaction, which passes bundleArgs.startingMode,
     * this navigation passes null as the third argument.
     */
    override fun navigateToReminder() {
        val newRouter = TaskScheduleReminderParentController.newInstance(
            bundleArgs.locationId,
            schedulingViewModel.getReminderListPagerAdapterMode(),
            null
        )

        val transaction = RouterTransaction.with(newRouter)

        transaction.popChangeHandler(ControllerTransitionHandler())

        transaction.pushChangeHandler(ControllerTransitionHandler())

        withRouterDebouncePush(childRouter, transaction)
    }

    override fun navigateToStartSchedule() {
        withRouterDebouncePush(childRouter, getStartScheduleControllerTransaction())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        _binding = ContentFrameBaseBinding.inflate(inflater, container, false)

        // A view recreation finds the view model already initialized, which skips rebuilding it
        // and adding a second set of observers.
        if (!::schedulingViewModel.isInitialized) {
            initViewModel()
            // The observers outlive the view (the owner stays CREATED until onDestroy), so they are
            // added once, with the view model, not on every view.
            subscribeToViewModelEvents()
        }

        // Runs on every view creation because the child router must be re-attached to the new
        // frame layout.
        setUpControllers(binding)

        return binding.root
    }

    /**
     * Date-picker cancellation is forwarded unchanged; the view model decides what state to
     * restore.
     */
    override fun onDateInputCanceled() {
        schedulingViewModel.onDatePickerSelectionCanceled()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Cleared after super so the base class still sees a valid view while it tears down.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is kept across view recreation, so its work is stopped with the
        // controller.
        if (::schedulingViewModel.isInitialized) schedulingViewModel.stopOngoingOperations()
        // Cleared only when the controller goes: a time picker kept across a view recreation
        // (rotation) still reports to this controller.
        if (ListenerRegistry.timePickerListener === this) {
            // The identity check clears the shared slot only while it still points at this
            // instance, so a listener registered later by another controller is left in place.
            ListenerRegistry.timePickerListener = null
        }
    }

    /**
     * The "End" callbacks from the picker listeners are routed to the due-date handlers, and the
     * "Start" ones to the start-date handlers.
     */
    override fun onEndDate(year: Int, month: Int, dayOfMonth: Int) {
        schedulingViewModel.onDatePickerSelectionForDue(
            DatePickerResponseValues(year, month, dayOfMonth)
        )
    }

    override fun onEndTime(hour: Int, minute: Int) {
        schedulingViewModel.onTimePickerSelectionForDue(
            TimePickerResponseValues(hour, minute)
        )
    }

    /**
     * Leaves the screen by finishing the hosting activity, so the edited schedule is dropped
     * without posting any save event.
     */
    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any) {
        activity?.finish()
    }

    override fun onNeutralClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any) {
        // Closes the prompt and keeps the user on the current screen, re-enabling the view so
        // editing can go on.
        dialogInterface.dismiss()

        enableView(view)
    }

    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any) {
        // Saves from the prompt the same way the toolbar save item does, posting the view model's
        // current pending schedule.
        postSaveSelectionEvent(schedulingViewModel.getCurrentPendingSchedule())
    }

    override fun onStartDate(year: Int, month: Int, dayOfMonth: Int) {
        schedulingViewModel.onDatePickerSelectionForStart(
            DatePickerResponseValues(
                year,
                month,
                dayOfMonth
            )
        )
    }

    override fun onStartTime(hour: Int, minute: Int) {
        schedulingViewModel.onTimePickerSelectionForStart(
            TimePickerResponseValues(
                hour,
                minute
            )
        )
    }

    override fun onTimeInputCanceled() {
        schedulingViewModel.onTimePickerSelectionCanceled()
    }

    /**
     * "Back" uses the base class's back navigation icon, while "Close" uses its modal style.
     */
    override fun setToolbarNavAsBack() {
        setToolbarAsBack()
    }

    override fun setToolbarNavAsClose() {
        setToolbarAsModal()
    }

    override fun setToolbarTitle(title: CharSequence) {
        // activity!! throws if the controller is not attached to an activity; the title is drawn
        // in Roboto Medium from resources.
        toolbarHelper.setTitle(title.toString(), ResourcesCompat.getFont(activity!!, R.font.roboto_medium))
    }

    override fun setToolbarTitle(@StringRes titleRes: Int) {
        toolbarHelper.setTitle(activity!!.getString(titleRes), ResourcesCompat.getFont(activity!!, R.font.roboto_medium))
    }

    override fun showSaveButton() {
        // Clearing first means repeated calls leave exactly one save item instead of stacking
        // duplicates.
        toolbar?.menu?.apply {
            clear()

            // The click listener returns onSaveClicked's result, which is always true, so the
            // click counts as consumed.
            add(R.string.action_save)
                .setOnMenuItemClickListener { onSaveClicked() }
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER or MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * Builds the due-date screen for the same location and task; the same transition handler is
     * used for both push and pop.
     */
    private fun getDueScheduleControllerForTransaction(): RouterTransaction {
        val dueScheduleController = TaskStartDueScheduleController.newInstanceForDue(
            bundleArgs.locationId,
            bundleArgs.pendingTaskId
        )
        val controllerTransaction = RouterTransaction.with(dueScheduleController)
        controllerTransaction.popChangeHandler(ControllerTransitionHandler())
        controllerTransaction.pushChangeHandler(ControllerTransitionHandler())
        return controllerTransaction
    }

    /**
     * Used only when seeding the initial back stack, and it passes the launch mode through so the
     * reminder screen can start in the requested reminder type.
     */
    private fun getReminderScheduleControllerForTransaction(): RouterTransaction {
        val newInstance = TaskScheduleReminderParentController.newInstance(
            bundleArgs.locationId,
            schedulingViewModel.getReminderListPagerAdapterMode(),
            bundleArgs.startingMode
        )

        val transaction = RouterTransaction.with(newInstance)
        transaction.popChangeHandler(ControllerTransitionHandler())
        transaction.pushChangeHandler(ControllerTransitionHandler())
        return transaction
    }

    /**
     * Every seeded back stack starts with this root screen, so backing out of a deeper screen
     * returns to it rather than closing the controller.
     */
    private fun getRootControllerTransaction(): RouterTransaction {
        val rootControllerArgs = TaskScheduleRootController.TaskScheduleRootControllerArgs(bundleArgs.locationId, bundleArgs.pendingTaskId, bundleArgs.isForProject)
        val controller = TaskScheduleRootController.newInstance(rootControllerArgs)
        val transaction = RouterTransaction.with(controller)
        transaction.popChangeHandler(ControllerTransitionHandler())
        transaction.pushChangeHandler(ControllerTransitionHandler())
        return transaction
    }

    /**
     * Mirrors the due transaction but uses newInstanceForStart, so the same controller class opens
     * on start-date editing.
     */
    private fun getStartScheduleControllerTransaction(): RouterTransaction {
        val startScheduleController = TaskStartDueScheduleController.newInstanceForStart(
            bundleArgs.locationId,
            bundleArgs.pendingTaskId
        )

        val transaction = RouterTransaction.with(startScheduleController)
        transaction.popChangeHandler(ControllerTransitionHandler())
        transaction.pushChangeHandler(ControllerTransitionHandler())

        return transaction
    }

    /**
     * @return true if the discard edits dialog was shown and the back event was handled,
     * false if the back event was not handled
     */
    private fun handleBackNavigationEvents(): Boolean {
        // The prompt is only possible when editing an existing schedule. With isForCreation true
        // this always returns false, so back goes straight to the base handling.
        return if (schedulingViewModel.onlyPendingScheduleUrgencyChanged() && !bundleArgs.isForCreation) {
            showDiscardEditsDialog()

            true
        } else {
            false
        }
    }

    /**
     * Builds the view model's dependency graph by hand. Most helpers get their own fresh
     * converters, validators and fetchers from the storage component rather than shared instances.
     */
    private fun initViewModel() {
        val obmeViaApp = ObmeViaMobileApp.instance

        // The cast throws a ClassCastException if AppAccess returns a storage component that is
        // not a StorageComponentImpl.
        val dataStorageComponentImpl = AppAccess.getDataStorageComponent(activity!!) as StorageComponentImpl

        val pendingScheduleStore = PendingScheduleStore()

        val spTimeZoneConverter = SPTimeZoneConverter()

        val modelRepository = ModelRepository()

        val scheduleTimePickerHelper = ScheduleTimePickerHelper(
            dataStorageComponentImpl.createStartDateValidator(),
            SPTimeZoneConverter(),
            dataStorageComponentImpl.createSPOpenScheduleGroupToDateConverter(),
            dataStorageComponentImpl.createSPDateToScheduleGroupConverter(),
            dataStorageComponentImpl.createDueDateValidator(),
            dataStorageComponentImpl.createSelectedDateTimeFetcher()
        )

        val scheduleDatePickerHelper = ScheduleDatePickerHelper(
            FifteenMinuteScheduleGroupTimeRounder(
                dataStorageComponentImpl.createSPOpenScheduleGroupToDateConverter(),
                SPTimeProvider()
            ),
            SPTimeProvider(),
            dataStorageComponentImpl.createSelectedDateTimeFetcher()
        )

        val startScheduleSelectionHelper = StartScheduleSelectionHelper(
            SPTimeZoneConverter(),
            dataStorageComponentImpl.createSPOpenScheduleGroupToDateConverter(),
            dataStorageComponentImpl.createStartDateValidator(),
            dataStorageComponentImpl.createSPDateToScheduleGroupConverter(),
            FifteenMinuteScheduleGroupTimeRounder(
                dataStorageComponentImpl.createSPOpenScheduleGroupToDateConverter(),
                SPTimeProvider()
            ),
            dataStorageComponentImpl.createSelectedDateTimeFetcher()
        )

        val dueScheduleSelectionHelper = DueScheduleSelectionHelper(
            SPTimeZoneConverter(),
            dataStorageComponentImpl.createSPOpenScheduleGroupToDateConverter(),
            dataStorageComponentImpl.createDueDateValidator(),
            DateTimeComparer()
        )

        val defPendingScheduleRetriever = dataStorageComponentImpl.createDefaultPendingScheduleRetriever()

        val reminderSelectionHelper = ReminderSelectionHelper(
            dataStorageComponentImpl.createSelectedDateTimeFetcher(),
            DateTimeComparer(),
            ReminderTimeFetcher()
        )

        val selectedDateTimeFetcher = dataStorageComponentImpl.createSelectedDateTimeFetcher()

        // A separate rounder instance is handed straight to the view model, apart from the ones
        // built into the date-picker and start-selection helpers.
        val fifteenMinuteScheduleGroupTimeRounder = FifteenMinuteScheduleGroupTimeRounder(dataStorageComponentImpl.createSPOpenScheduleGroupToDateConverter(), SPTimeProvider())

        schedulingViewModel = SchedulingViewModel(
            pendingScheduleStore,
            spTimeZoneConverter,
            modelRepository,
            scheduleDatePickerHelper,
            scheduleTimePickerHelper,
            dueScheduleSelectionHelper,
            startScheduleSelectionHelper,
            defPendingScheduleRetriever,
            reminderSelectionHelper,
            selectedDateTimeFetcher,
            fifteenMinuteScheduleGroupTimeRounder
        )

        // Construction only wires dependencies; this call seeds the view model with the location,
        // task id and the pending schedule passed in Args.
        schedulingViewModel.initViewModel(
            bundleArgs.locationId,
            bundleArgs.pendingTaskId,
            bundleArgs.pendingSchedule
        )
    }

    private fun launchDatePicker(datePickerArgs: DatePickerArgs) {
        // Uses the same "bundleArgs" key as this controller's own Args, under which the fragment
        // reads its arguments.
        val datePickerFragmentArgs = bundleOf(Pair("bundleArgs", datePickerArgs))

        val datePickerFragment = DatePickerFragment().apply {
            // The listener is set directly on the fragment instance, unlike the time picker, which
            // reports through ListenerRegistry.
            arguments = datePickerFragmentArgs
            listener = this@TaskScheduleParentController
        }

        datePickerFragment.show((activity as AppCompatActivity).supportFragmentManager, "datePicker")
    }

    private fun launchTimePicker(timePickerLaunchValues: TimePickerLaunchValues) {
        // show toast on initial launch
        if (!timePickerLaunchValues.isRelaunchForError) {
            showTimePickerIncrementInfoToast()
        }

        val timePickerArgs = TimePickerArgs(
            timePickerLaunchValues.dateMillis,
            timePickerLaunchValues.timeZoneId,
            timePickerLaunchValues.mode
        )

        // Registered before the fragment is created and shown, so the picker can find its listener
        // once it reports; onDestroy clears the slot.
        ListenerRegistry.timePickerListener = this

        val timePickerFragment = TimePickerFactory.createTimePicker(timePickerArgs)

        // Shown on the activity's fragment manager, so the dialog belongs to the activity rather
        // than to this controller's view.
        timePickerFragment.show((activity as AppCompatActivity).supportFragmentManager, "timePicker")
    }

    private fun navigateToPreviousScreen() {
        // Used when a saved schedule is in ADVANCED_ENABLED mode, where the screen goes back
        // instead of posting a selection event.
        dispatchBackEvent()
    }

    private fun onSaveClicked(): Boolean {
        // Posts the current schedule directly without asking the view model to validate or
        // transform it first.
        postSaveSelectionEvent(schedulingViewModel.getCurrentPendingSchedule())

        return true
    }

    private fun postSaveSelectionEvent(newPendingSchedule: PendingSchedule) {
        // Only subscribers on the default EventBus see the new schedule; this method does not
        // itself navigate or close anything.
        EventBus.getDefault().post(
            ScheduleSelectionEvent(
                newPendingSchedule
            )
        )
    }

    private fun setUpControllers(binding: ContentFrameBaseBinding) {
        childRouter = getChildRouter(binding.frameLayout)

        // A child router restored after a view recreation already has its stack. Seeding only when
        // it is empty keeps the user on the screen they were viewing.
        if (!childRouter.hasRootController()) {
            // The when is an expression, so it must cover every launch type. For example, DUE
            // yields [root, due], so back from the due screen lands on the root screen.
            val controllers = when (bundleArgs.startingMode) {
                null -> setUpControllersForRoot()
                SPScheduleLaunchType.START -> setUpControllersForStart()
                SPScheduleLaunchType.DUE -> setUpControllersForDue()
                SPScheduleLaunchType.REMINDER_START, SPScheduleLaunchType.REMINDER_DUE -> setUpControllersForReminder()
            }

            // A null change handler sets the starting stack without an entry transition.
            childRouter.setBackstack(controllers, null)
        }
    }

    private fun setUpControllersForDue(): List<RouterTransaction> {
        return listOf(
            getRootControllerTransaction(),
            getDueScheduleControllerForTransaction()
        )
    }

    private fun setUpControllersForReminder(): List<RouterTransaction> {
        return listOf(
            getRootControllerTransaction(),
            getReminderScheduleControllerForTransaction()
        )
    }

    private fun setUpControllersForRoot(): List<RouterTransaction> {
        return listOf(getRootControllerTransaction())
    }

    private fun setUpControllersForStart(): List<RouterTransaction> {
        return listOf(
            getRootControllerTransaction(),
            getStartScheduleControllerTransaction()
        )
    }

    private fun showDiscardEditsDialog() {
        // The resources are passed as title, message, then the save, discard and keep-editing
        // labels, followed by the dialog theme.
        val params = ThreeButtonDialogParams(R.string.discard_edits_title, R.string.discard_edits_message, R.string.action_save,
            R.string.discard, R.string.keep_editing, R.style.ThreeButtonDialogTheme)

        val threeButtonDialog = ThreeButtonBaseDialogFragment()
        val dialogArgs = Bundle()
        dialogArgs.putParcelable("dialogInfo", params)
        threeButtonDialog.arguments = dialogArgs

        // The listener is set on the fragment instance so the three button callbacks above receive
        // the result.
        threeButtonDialog.setListener(this)

        threeButtonDialog.show((activity as AppCompatActivity).supportFragmentManager, "showDiscardEditsDialog")
    }

    private fun showErrorMessage(@StringRes errorMessageRes: Int) {
        // Uses binding, so an error event is only shown while a view exists; the long duration
        // gives the user time to read the validation message.
        Toast.makeText(binding.root.context, errorMessageRes, Toast.LENGTH_LONG).show()
    }

    private fun showTimePickerIncrementInfoToast() {
        // activity!! here throws if an initial time-picker launch happens while the controller is
        // detached from its activity.
        val message = activity!!.getString(R.string.time_picker_fifteen_minute_notice)

        Toast.makeText(activity!!, message, Toast.LENGTH_SHORT).show()
    }

    private fun subscribeToViewModelEvents() {
        // All four observers are added once with the view model and bound to lifecycleOwner, so
        // each event reaches the controller a single time, not once per view.
        schedulingViewModel.timePickerLaunchEvents.observe(lifecycleOwner) { timePickerLaunchValues ->
            launchTimePicker(timePickerLaunchValues)
        }

        schedulingViewModel.errorEvents.observe(lifecycleOwner) { messageRes ->
            showErrorMessage(messageRes)
        }

        schedulingViewModel.datePickerLaunchEvents.observe(lifecycleOwner) { datePickerArgs ->
            launchDatePicker(datePickerArgs)
        }

        // The view model decides when a schedule is ready to save. The mode then chooses between
        // going back to the previous screen and handing the schedule out on the EventBus.
        schedulingViewModel.savePendingScheduleEvent.observe(lifecycleOwner) { newPendingSchedule ->

            when (newPendingSchedule.mode) {
                SchedulingMode.ADVANCED_ENABLED -> navigateToPreviousScreen()
                else -> postSaveSelectionEvent(newPendingSchedule)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Args): TaskScheduleParentController {
            return TaskScheduleParentController(
                bundleOf(Pair("bundleArgs", args))
            )
        }
    }
}
