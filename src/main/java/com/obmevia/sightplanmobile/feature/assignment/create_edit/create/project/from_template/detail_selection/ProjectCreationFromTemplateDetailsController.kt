/*
 * Runs the screen that fills in the details of a project being created from a chosen template, and
 * finishes the activity once the project exists. On view creation it copies the template's place,
 * assignee and placeholder slots into the creation handler's pending model. The adapter then lists
 * those details, and the create button is enabled only while the view model accepts the pending
 * model. Tapping a row arrives as an EventBus event and pushes a picker controller targeted at
 * this one. The picked value comes back as another bus event, is written into the pending model
 * and the handler, and the picker is popped. View model events report project creation, creation
 * errors and resident loading.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection

import app.scaling.ScaleType
import app.status.ActionButtonState
import app.di2.AppSession
import app.lifecycle.ConductorLifecycleOwner
import app.remotefetch.ImageRequestBuilder
import app.databinding.ProjectTemplateDetailSelectionBinding
import dialog.AlertConfig
import app.media2.AppDate
import app.network.NetworkMonitor
import app.ui.ContextColorResolver
import transition.ControllerTransitionHandler as ScreenTransition
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.classification.WorkspaceType
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.project.Placeholder
import com.obmevia.sightplanlib.model.project.ProjectTemplate
import com.obmevia.sightplanlib.util.ui.SoftKeyboard.SoftKeyboardListener
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailSelectEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateRepository
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectCreationFromTemplateSearchableController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditDetailsRootController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentSelectionItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.conductor.TaskScheduleParentController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav.teams.AssigneeSelectionTeamSubNavEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserViewModel
import com.obmevia.sightplanmobile.sharedui.BottomActionButton
import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.snackbar.Snackbar
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

/**
 * Acts as its own LifecycleOwner through ConductorLifecycleOwner, so the view model's event
 * observer in onCreateView is bound to this controller's lifecycle; the keyboard listener hides
 * and shows the bottom action button.
 */
class ProjectCreationFromTemplateDetailsController(bundle: Bundle): BaseSearchController(bundle), SoftKeyboardListener,
    LifecycleOwner {

    /**
     * Injected in onCreateView from the activity's component, so it must not be read earlier; its
     * pending model is the single state that every navigation and selection handler below reads
     * and writes.
     */
    @Inject
    lateinit var creationHandler: TaskCreationHandler

    /**
     * Only handed to the view model when that is built in onCreateView.
     */
    @Inject lateinit var repository: ProjectCreationFromTemplateRepository

    /**
     * Built in onCreateView from the template argument; handleBack, the create action and
     * validateDataOnChange all need it, so none of them may run before the view exists.
     */
    private lateinit var viewModel: ProjectCreationFromTemplateDetailsViewModel

    /**
     * Recomputed on every read from the handler's current pending model, so callers always see the
     * latest validity rather than a cached flag.
     */
    private val createButtonEnabledState get() : Boolean {
        val modelToUse = creationHandler.currentPendingModel()
        return viewModel.isModelValid(modelToUse)
    }

    /**
     * Builds a fresh button state on each read; its click starts project creation, whose outcome
     * comes back later as a ProjectCreated or ProjectErrorOnCreate view model event.
     */
    private val initialButtonParams get() : ActionButtonState {
        return ActionButtonState().apply {
            this.iconResId = R.drawable.icon_check_circled_white_circle_bg
            this.backgroundResId = R.color.colorAccent
            this.subtitleResId = R.string.project_create_button
            this.onClickAction = Runnable { createProjectFromTemplate(this@ProjectCreationFromTemplateDetailsController) }
        }
    }

    /**
     * Team chosen in the last team sub-navigation event; kept because a later team-member pick
     * carries only the member's id, and onUserForTaskEditSelected pairs the two.
     */
    private var currentTeamMemberTeamId: String? = null
    /**
     * Reads the user and team already stored for selectedPlaceholder, so the row handler sets that
     * field before calling. Team placeholder values are maps of team id to member id, and the
     * first key is taken as the team. The assign-to flag tells the picker whether this placeholder
     * is the template's project assignee placeholder.
     */
    private fun navigateToAssignee(openedFromPlaceholder: Boolean){

        val currentModel = creationHandler.currentPendingModel()

        val currentAssigneeIdForPlaceholder =  currentModel.properties.assigneeUserPlaceholders[this.selectedPlaceholder]
        val currentAssigneeTeamIdForPlaceholder = currentModel.properties.assigneeTeamPlaceholders[this.selectedPlaceholder]

        val currentAssigneeTeamId: String? = currentAssigneeTeamIdForPlaceholder?.keys?.first()

        val isTaskAssignToPlaceholder = currentModel.properties.projectAssignToPlaceholderId == this.selectedPlaceholder?.id

        val location = AppSession.getInstance().location!!.docId()

        val retBundle = TaskEditDetailsRootController.bundleForUserSelection(location!!,
            currentAssigneeIdForPlaceholder,
            currentAssigneeTeamId,
            this.selectedPlaceholder?.title,
            openedFromPlaceholder,
            isTaskAssignToPlaceholder,
            false
        )

        pushWithBundle(retBundle!!)
    }
    /**
     * Placeholder of the row last opened; result handlers use it as the key of the slot to fill,
     * and it stays null for rows that are not placeholders.
     */
    private var selectedPlaceholder: Placeholder?=null
    /**
     * Passes the place already chosen for the selected placeholder and the task coordinates; null
     * restrictions become an empty list, since the bundle takes an ArrayList.
     */
    private fun navigateToPlace(placeHolderRestrictions: List<String>?, openedFromPlaceholder: Boolean){
        val currentModelToUse = creationHandler.currentPendingModel()
        val taskCoordinates :DoubleArray? = currentModelToUse.properties.taskCoordinates

        val currentPlaceId = currentModelToUse.properties.placePlaceholders[this.selectedPlaceholder]
        val selectedLocation = AppSession.getInstance().location!!.docId()

        val placeHolderRestrictionList  = ArrayList(placeHolderRestrictions ?: emptyList())

        val retBundle = TaskEditDetailsRootController.bundleForPlaceSelection(selectedLocation!!,
            currentPlaceId,
            taskCoordinates,
            placeHolderRestrictionList,
            this.selectedPlaceholder?.title,
            openedFromPlaceholder,
            false,
            null,
            false)

        pushWithBundle(retBundle)
    }

    /**
     * A tap on the residents row does nothing while the place has no residents, so the picker
     * never opens on an empty list.
     */
    private fun navigateToResidents(){
        val currentModel = creationHandler.currentPendingModel()
        val resForPlace = currentModel.properties.residentsForPlace
        if(resForPlace!!.isNotEmpty()){ // Don't let the user progress if there are presently no residents for the place
            val retBundle = TaskEditDetailsRootController.bundleForResidentsSelection(resForPlace, currentModel.properties.currentResidentsSelected)
            pushWithBundle(retBundle!!)
        }
    }

    /**
     * Gives up with a log entry when the session has no location. The schedule is a data-class
     * copy with its mode forced to DEFAULT, so the pending model keeps its own mode until a
     * ScheduleSelectionEvent returns a new schedule.
     */
    private fun navigateToSchedule(){
        val locationId = (AppSession.getInstance().location)?.docId() ?: run {
            Timber.e("Aborting creation of schedule view because the location ID is null.")
            return
        }
        val currentPendingModel = creationHandler.currentPendingModel()
        val schedule = currentPendingModel.pendingSchedule.copy(mode=SchedulingMode.DEFAULT)
        val controller = TaskScheduleParentController
            .Companion
            .newInstance(
                TaskScheduleParentController.Args(
                    locationId,
                    schedule,
                    null,
                    null,
                    true,
                    true))

        SoftKeyboardHelper.hideKeyboard(binding.root)

        controller.targetController = this

        withRouterDebouncePush(router,
            RouterTransaction
                .with(controller)
                .popChangeHandler(ScreenTransition())
                .pushChangeHandler(ScreenTransition())
        )
    }

    /**
     * Preselects the team member stored for the selected placeholder; when nothing is stored, both
     * the member id and the team id are sent as empty strings.
     */
    private fun navigateToTeamMemberSelection(teamId: String?,
                                              teamDisplayName: String?,
                                              openedFromPlaceholder: Boolean){

        val currentAssignToTeamPlaceholderDict = creationHandler.currentPendingModel().properties.assigneeTeamPlaceholders[this.selectedPlaceholder]
        val currentPlaceholderTeamId : String? = currentAssignToTeamPlaceholderDict?.keys?.first()
        val currentPlaceholderTeamMemberId = currentAssignToTeamPlaceholderDict?.get(currentPlaceholderTeamId)

        val locationId = creationHandler.currentLocation.docId()

        val retBundle =  TaskEditDetailsRootController.bundleForTeamMemberSelection(teamId!!,
            teamDisplayName!!,
            locationId!!,
            currentPlaceholderTeamMemberId ?: "",
            currentPlaceholderTeamId ?: "",
            openedFromPlaceholder)
        pushWithBundle(retBundle!!)
    }

    /**
     * Every detail picker except the schedule is a TaskEditDetailsRootController, and the bundle
     * decides which picker it shows; the keyboard is hidden first and the push is debounced
     * against repeated taps.
     */
    private fun pushWithBundle(bundle: Bundle) {
        SoftKeyboardHelper.hideKeyboard(binding.root)
        val placeSelectionController = TaskEditDetailsRootController(bundle)
        placeSelectionController.targetController = this
        withRouterDebouncePush(
            router,
            RouterTransaction
                .with(placeSelectionController)
                .popChangeHandler(ScreenTransition())
                .pushChangeHandler(ScreenTransition())
        )
    }

    private lateinit var binding: ProjectTemplateDetailSelectionBinding
    private lateinit var adapter: ProjectCreationDetailsAdapter
    private lateinit var softKeyboard: SoftKeyboardHelper
    /**
     * Provides the lifecycle that the view model observer is registered against.
     */
    private val lifecycleOwner: ConductorLifecycleOwner = ConductorLifecycleOwner(this)
    override val lifecycle: Lifecycle get() = lifecycleOwner.lifecycle

    /**
     * Registers on the bus at construction and unregisters only in onDestroy, so picker results
     * still arrive while a pushed child covers this screen. RETAIN_DETACH keeps the view across
     * that detach, so the handlers can still use binding when they fire.
     */
    init {
        EventBus.getDefault().register(this)
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    companion object{
        /**
         * The template header's click (the controller's only click lambda; app-m's
         * FilterClickListener kind 5): back to the template search, with this controller as
         * its target.
         */
        @JvmStatic
        fun onSearchClicked(controller: ProjectCreationFromTemplateDetailsController, v: View?) {
            // Points the template search controller for the "from_summary" key at this controller
            // before popping back to it.
            ProjectCreationFromTemplateSearchableController.getInstance("from_summary").targetController = controller
            controller.withRouterDebouncePop(controller.router, null, false)
        }

        /** The create button's action (preload DispatchRunnable kind 14). */
        @JvmStatic
        fun createProjectFromTemplate(controller: ProjectCreationFromTemplateDetailsController) =
            controller.viewModel.instantiateNewProjectFromTemplate(controller.creationHandler)

        /**
         * Argument key for the template; onCreateView casts the stored value straight to
         * ProjectTemplate, so getInstance must be given a non-null template.
         */
        private const val PROJECT_TEMPLATE = "PROJECT_TEMPLATE_ID"
        fun getInstance(projectTemplate: ProjectTemplate?): ProjectCreationFromTemplateDetailsController =
            ProjectCreationFromTemplateDetailsController(Bundle().apply {
                putParcelable(PROJECT_TEMPLATE, projectTemplate)
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssigneeSelectionTeamSubNavEvent(event: AssigneeSelectionTeamSubNavEvent){
        // The team id is stored before navigating, so the later team-member result can pair it
        // with the member's id. A non-null selectedPlaceholder marks the pick as opened from a
        // placeholder.
        currentTeamMemberTeamId = event.teamId
        navigateToTeamMemberSelection(event.teamId, event.teamDisplayName, selectedPlaceholder != null)
    }

    override fun onConfigureToolbar(toolbar: Toolbar) {
        super.onConfigureToolbar(toolbar)
        toolbarHelper.setTitle(
            resources?.getString(R.string.project_create_intro_title),
            ResourcesCompat.getFont(toolbar!!.context, com.obmevia.sightplanlib.R.font.semibold)
        )
        setToolbarAsModal()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup,
                              savedViewState: Bundle?): View {
        // Injection follows inflation and must come before the view model, the adapter and the
        // pending-model setup below, which all use injected fields.
        binding = DataBindingUtil.inflate(inflater, R.layout.project_template_detail_selection, container,false)
        (activity as ProjectCreationFromTemplateActivity).acquireFrom().inject(this)
        val projectTemplate = args.getParcelable<Parcelable>(PROJECT_TEMPLATE) as ProjectTemplate
        this.viewModel = ProjectCreationFromTemplateDetailsViewModel(projectTemplate, repository)
        softKeyboard = SoftKeyboardHelper(binding.root)
            .apply {
                addSoftKeyboardListener(this@ProjectCreationFromTemplateDetailsController)
            }
        binding.setViewModel(viewModel)
        adapter = ProjectCreationDetailsAdapter(
            binding.root.context,
            creationHandler,
            AssignmentOpenMode.Project_Create_Template,
            this::validateDataOnChange
        )
        binding.recyclerView.adapter = adapter

        val currentLocation =  AppSession.getInstance().location
        // The workspace icon and name come from the session location's workspace list matched
        // against the template's workspace; without a location both stay null and the image shows
        // the disabled colour.
        val workSpaceType : WorkspaceType? = currentLocation?.workSpaces?.getWorkspaceForId(projectTemplate.workspace)
        val appIcon = currentLocation?.iconTableId

        val imageRequest = ImageRequestBuilder()
        imageRequest.setAttachment(workSpaceType?.iconId, appIcon)
        imageRequest.scaleType = ScaleType.ICON
        imageRequest.placeholderDrawable = null
        imageRequest.placeholderDrawableId = R.color.disabledColor
        binding.imageView.applyAttachment(imageRequest)
        // Uses the language of the first default locale, or English when the locale list gives
        // none.
        binding.titleView.text =  workSpaceType?.getDisplayNameForWorkspaceType(LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language)

        // Go back to the template selection
        binding.rootLayout.setOnClickListener { v -> onSearchClicked(this, v) }

        (binding.divider as BottomActionButton).apply {
            this.bind(initialButtonParams)
            // Sets the enabled state on a later pass of the view's message queue, after bind has
            // applied the initial button state.
            this.post {
                this.isEnabled = createButtonEnabledState
            }
        }

        val model = creationHandler.currentPendingModel()
        // Stores a copy, so later edits to the model's template do not reach the view model's
        // template.
        model.properties.projectTemplate =  viewModel.projectTemplate?.copy()

        // Adding fields from template to model.properties

        // Set place if in template and load residents when the place is a unit
        if(!viewModel.projectTemplate?.place.isNullOrEmpty()){
            model.properties.placeId = viewModel.projectTemplate?.place
            if((ModelProvider.modelForId(model.properties.placeId) as? SPPlace)?.isUnit == true) {
                this.viewModel.getResidentsForPlace(model.properties.placeId, AppDate().formatIso())
            }
            model.properties.nonEditablePlaceOrAssignee = true
        }

        // Set assignee if in template
        if(!viewModel.projectTemplate?.assignedTo.isNullOrEmpty()){
            model.properties.assigneeId = viewModel.projectTemplate?.assignedTo
            model.properties.nonEditablePlaceOrAssignee = true
        }
        else{
            model.properties.assigneeId =null
        }
        // Placeholders for place: Dictionary containing placeholder as key and null as value
        if(model.properties.placePlaceholders.isNullOrEmpty()){
            model.properties.placePlaceholders =  viewModel.projectTemplate?.getAllPlacePlaceholders()?.associateWith { null } ?: emptyMap()
        }

        model.properties.projectPlacePlaceholderId = viewModel.projectTemplate?.placePlaceHolderId

        // Placeholder Assignees: Dictionary containing placeholder as key and null as value
        if(model.properties.assigneeUserPlaceholders.isNullOrEmpty()){
            // User and team assignee maps are both keyed by the template's assign-to placeholders;
            // each slot holds either a user id or a one-entry team map, and the selection handler
            // clears the other one.
            model.properties.assigneeUserPlaceholders =  viewModel.projectTemplate?.assignToPlaceholders?.associateWith { null } ?: emptyMap()
        }
        if(model.properties.assigneeTeamPlaceholders.isNullOrEmpty()){
            model.properties.assigneeTeamPlaceholders = viewModel.projectTemplate?.assignToPlaceholders?.associateWith { null } ?: emptyMap()
        }
        model.properties.projectAssignToPlaceholderId = viewModel.projectTemplate?.projectAssignToPlaceHolderId


        // Observing any events from ViewModel
        viewModel.event.observe(lifecycleOwner){event ->
            if(event == ProjectCreationFromTemplateDetailsViewModel.Event.ProjectCreated){
                // On success the activity returns RESULT_OK with a "message" extra naming the
                // template, then finishes.
                activity?.let { activity ->
                    val resultIntent = Intent()

                    val message = resources!!.getString(
                        R.string.add_cards_instantiate_project_from_template_success,
                        creationHandler.currentPendingModel().properties.projectTemplate.name
                    )
                    resultIntent.putExtra("message",message)
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                }
            }
            else if(event is  ProjectCreationFromTemplateDetailsViewModel.Event.ProjectErrorOnCreate){
                // A 409 error message is formatted with a place name. The place is the project's
                // place, or else the place chosen for the project's place placeholder, and the
                // place_unknown string is used when neither resolves to an SPPlace.
                val stringMessage = if(event.is409Error){
                    val placeId = creationHandler.currentPendingModel().properties.placeId ?: creationHandler.currentPendingModel().properties.placePlaceholders[viewModel.projectTemplate?.projectPlacePlaceholder]
                    val placeName = (ModelProvider.modelForId(placeId) as? SPPlace )?.explicitName
                        ?: binding.root.context.getString(R.string.place_unknown)
                    binding.root.context.getString(event.message, placeName)
                } else{
                    binding.root.context.getString(event.message)
                }
                ContextColorResolver.makeSnackbar(binding.root, Snackbar.LENGTH_LONG, stringMessage!!).show()
            }
            else if(event is ProjectCreationFromTemplateDetailsViewModel.Event.ResidentsForPlaceReceived){
                // Loaded residents are pushed to the handler together with the group the view
                // model marked as selected.
                creationHandler.taskEditResidentsForPlaceUpdated(event.residents, event.currentSelectedGroup)
            }
            else if(event is ProjectCreationFromTemplateDetailsViewModel.Event.ResidentsForPlaceError){
                // On failure the residents are cleared with an empty selection, so the residents
                // row does not keep a list from an earlier place.
                creationHandler.taskEditResidentsForPlaceUpdated(emptyMap(), "")
                ContextColorResolver.makeSnackbar(binding.root, Snackbar.LENGTH_SHORT, resources?.getString(R.string.residents_for_place_error)?: "")
                    .show()
            }

        }

        // Update creation handler with new model
        creationHandler.handler.notifySubscribers(creationHandler.currentPendingModel())

        (binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        val rootView = binding.root

        return rootView
    }

    /**
     * Passed to the adapter as its change callback and called after every selection, so the create
     * button follows each edit to the pending model.
     */
    private fun validateDataOnChange(){
        val isEnabled = createButtonEnabledState

        binding.divider.isEnabled = isEnabled

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init; after this no bus events reach the controller.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Removes the listener from and disposes the keyboard helper built in onCreateView; a
     * re-created view builds a new one.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        SoftKeyboardHelper.hideKeyboard(binding.root)
        softKeyboard.removeSoftKeyboardListener(this)
        softKeyboard.dispose()
    }
    /**
     * Fades the button in from alpha 0 to 1 over 200 ms, but only when the keyboard had hidden it;
     * a visible button is left alone.
     */
    override fun onKeyboardHidden() {
        // Show buttons
        binding.divider.apply {
            if (this.visibility == View.GONE){
                this.alpha = 0f
                this.visibility = View.VISIBLE
                this.animate().alpha(1f).apply{
                    duration = 200
                }
            }
        }
    }

    // Hide buttons while the keyboard is shown
    override fun onKeyboardShown() {
        binding.divider.apply {
            if (this.visibility == View.VISIBLE){
                this.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainDetailAdapterRowSelected(event: MainDetailSelectEvent){
        // Rows are routed by string identifier, and identifiers not listed here are ignored. Only
        // the assignee and place rows set selectedPlaceholder, so residents and schedule taps
        // leave the last value in place.
        event.selectedModel.rowIdentifier?.let{
            when(it){
                "MAIN_DETAILS_ROW_ID_RESIDENTS" -> {
                    navigateToResidents()
                }
                "MAIN_DETAILS_ROW_ID_SCHEDULE" -> {
                    navigateToSchedule()
                }
                "MAIN_DETAILS_ROW_ID_ASSIGNEE" -> {
                    this.selectedPlaceholder = event.selectedModel.placeholder
                    navigateToAssignee(openedFromPlaceholder = event.selectedModel.isPlaceholder)
                }
                "MAIN_DETAILS_ROW_ID_PLACE" -> {
                    this.selectedPlaceholder = event.selectedModel.placeholder
                    navigateToPlace(placeHolderRestrictions = event.selectedModel.placeholderRestrictions, openedFromPlaceholder = event.selectedModel.isPlaceholder)
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaceSelectionEvent(selectionEvent: PlaceSelectionEvent){

        // The map is copied, changed and assigned back, not changed in place. With no selected
        // placeholder the copy is written back unchanged and only the handler's place update
        // applies.
        val updatedPlaceHolders = creationHandler.currentPendingModel().properties.placePlaceholders.toMutableMap()
        this.selectedPlaceholder?.let{
            updatedPlaceHolders[it] = selectionEvent.placeId
        }
        creationHandler.currentPendingModel().properties.placePlaceholders = updatedPlaceHolders


        creationHandler.taskEditPlaceUpdated(selectionEvent.placeId, selectionEvent.coordinates, false, selectionEvent.openedFromPlaceholder)
        // Handling residents
        if(viewModel.projectTemplate?.includeResidents == true){
            // Residents are only reloaded for the project place placeholder
            if(creationHandler.currentPendingModel().properties.projectPlacePlaceholderId == this.selectedPlaceholder?.id){
                // A null place id changes no residents. A unit place triggers a residents request,
                // and any other place clears the residents with an empty selection.
                selectionEvent.placeId?.let { placeId ->
                    if((ModelProvider.modelForId(placeId) as? SPPlace)?.isUnit == true) {
                        this.viewModel.getResidentsForPlace(placeId, AppDate().formatIso())
                    }
                    else {
                        creationHandler.taskEditResidentsForPlaceUpdated(emptyMap(), "")
                    }
                }
            }
        }

        validateDataOnChange()

        // The picker is popped only when a place id arrives without coordinates; a selection with
        // coordinates, or without a place, leaves the picker on screen.
        if(selectionEvent.placeId != null && selectionEvent.coordinates == null){
            debouncedRouterPop()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResidentsForPlaceSelectionEvent(selectionEvent: ResidentSelectionItem){
        // The chosen row id becomes the selected resident group, and the handler is refreshed with
        // the unchanged resident list before the picker is popped.
        val currentModel = creationHandler.currentPendingModel().properties
        currentModel.currentResidentsSelected = selectionEvent.rowId

        creationHandler.taskEditResidentsForPlaceUpdated(currentModel.residentsForPlace, currentModel.currentResidentsSelected)
        debouncedRouterPop()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskScheduleChanged(event: ScheduleSelectionEvent){
        // The schedule result is applied as a project schedule, and the schedule controller is
        // popped.
        creationHandler.taskEditScheduleUpdated(event.pendingSchedule, ScheduleEventType.PROJECT)
        debouncedRouterPop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserForTaskEditSelected(userViewModel: UserViewModel) {

        // Each branch writes both maps, so a placeholder ends with either a user or a team, never
        // both. For example, picking team T gives user null and team {T: ""}; picking member M of
        // T gives {T: M}; picking user U gives U and team null.
        val updatedAssignedUserPlaceHolders = creationHandler.currentPendingModel().properties.assigneeUserPlaceholders.toMutableMap()
        val updatedAssignedTeamPlaceHolders = creationHandler.currentPendingModel().properties.assigneeTeamPlaceholders.toMutableMap()


        if(userViewModel.isTeam){
            // Update Assign Team Placeholders
            updatedAssignedUserPlaceHolders[this.selectedPlaceholder] =null
            val teamId = userViewModel.rowId
            updatedAssignedTeamPlaceHolders[this.selectedPlaceholder] = mapOf(Pair(teamId, ""))

            creationHandler.TaskEditAssigneeUpdated(null, userViewModel.rowId, userViewModel.openedFromPlaceholder)
            this.debouncedRouterPop()
        } else if(userViewModel.isTeamMember){
            // Update Assign Team Placeholders
            updatedAssignedUserPlaceHolders[this.selectedPlaceholder] = null // We have to set user to nil here.
            updatedAssignedTeamPlaceHolders[this.selectedPlaceholder] = mapOf(Pair(currentTeamMemberTeamId, userViewModel.rowId))

            creationHandler.TaskEditAssigneeUpdated(userViewModel.rowId, currentTeamMemberTeamId, userViewModel.openedFromPlaceholder)
            this.debouncedRouterPopToTag("project_creation_controller_summary") // Pops back past the team selection to the summary
        } else{
            // Update Assign Placeholders
            updatedAssignedUserPlaceHolders[this.selectedPlaceholder] = userViewModel.rowId
            updatedAssignedTeamPlaceHolders[this.selectedPlaceholder] = null // We have to set the team to nil here.

            creationHandler.TaskEditAssigneeUpdated(userViewModel.rowId, null, userViewModel.openedFromPlaceholder)


            this.debouncedRouterPop()
        }

        // The updated maps are written back after the branch, and each branch has already
        // scheduled its pop.
        creationHandler.currentPendingModel().properties.assigneeUserPlaceholders = updatedAssignedUserPlaceHolders
        creationHandler.currentPendingModel().properties.assigneeTeamPlaceholders = updatedAssignedTeamPlaceHolders


        validateDataOnChange()

        // Team assignment is not available offline
        val isConnected = NetworkMonitor.instance.isConnected()
        // The offline warning comes after the team choice has been stored; it informs the user but
        // does not undo the choice.
        if((userViewModel.isTeam || userViewModel.isTeamMember) && !isConnected) {
            showTeamAssignmentOfflineMessage()
        }
    }
    private fun showTeamAssignmentOfflineMessage(){
        Toast.makeText(activity, R.string.team_assignment_offline_warning, Toast.LENGTH_LONG).show()
    }

    /**
     * Discarding hides the keyboard and finishes the activity, which drops the pending project;
     * the continue button has no listener and only closes the dialog.
     */
    private fun showDiscardCreationDialog() {
        val alertConfig = AlertConfig()
        alertConfig.context = ContextThemeWrapper(binding.root.context, R.style.AlertDialogTheme)
        alertConfig.titleResId = R.string.title_unsaved_changes
        alertConfig.messageResId = R.string.message_discard_changes
        alertConfig.positiveResId = R.string.button_discard
        alertConfig.positiveListener = DialogInterface.OnClickListener{ _, _ ->

            SoftKeyboardHelper.hideKeyboardForActivity(activity)
            activity?.finish()
        }
        alertConfig.negativeResId = R.string.button_continue
        com.facebook.imageutils.UiHelpers.showConfiguredAlert(alertConfig)
    }

    /**
     * When the view model reports changes from the defaults, back is consumed and the discard
     * dialog is shown. Otherwise the activity is finished and the superclass result is still
     * returned.
     */
    override fun handleBack(): Boolean {
        if(viewModel.isModelChangedFromDefault(creationHandler)){
            showDiscardCreationDialog()
            return true
        }
        activity?.finish()
        return super.handleBack()
    }
}
