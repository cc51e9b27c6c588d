package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import app.assets3.AssetMapsResponseValues
import app.assets3.GetAssetsForPlaceAndTypeInteractor
import app.assets3.LocationPlaceTypeRequestValues
import app.database2.ModelRepository
import app.status.ThreeButtonDialogParams
import app.status.TwoButtonDialogFactory
import app.status.TwoButtonDialogParams
import app.di2.AppSession
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.AssetTypeRepository
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.classification.CompletionStepInfoPair
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.dialogs.AssetLinkRemoveDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.CategorySelectionListView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.CategorySelectionNewAssetEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategorizationSelectEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category.TaskEditCategoryListAdapter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description.DescriptionEditDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description.DescriptionEditEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.description.DescriptionEditView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.DocumentationSelectionListView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.FormSelectionListView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation.subAdapters.RatingSelectionListView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry.PTESelectionView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place.PlaceSelectionView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents.ResidentsSelectionView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags.TagSelectionDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags.TagsSelectionView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserSelectionListView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.workspaces.WorkSpaceSelectionListView
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.FragmentManager
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Shows a single task property editor, chosen by the edit type stored in the controller arguments.
 */
class TaskEditDetailsRootController
(bundle: Bundle?) : BaseSearchController(bundle), TwoButtonBaseDialogFragment.TwoButtonDialogListener, TagSelectionDialogFragment.ThreeButtonTagSelectionDialogListener, DescriptionEditDialogFragment.ThreeButtonDescriptionEditDialogListener, FragmentManager.OnBackStackChangedListener, AssetLinkRemoveDialog.AssetLinkRemoveDialogInterface, SelectNewAssetDialogFragment.ChooseNewAssetDialogInterface {

    // Non-null only after createPTESelectionView ran for the permission-to-entry edit type; its
    // nullity selects the branch taken in handleBackNavigationEvents, onConfigureToolbar,
    // onSaveInstanceState and onRestoreViewState.
    private var pteSelectionView: PTESelectionView? = null
    // Non-null only after createTagsSelectionView ran; like the permission view, its presence
    // decides back handling, toolbar setup and which parcelable is saved and restored.
    private var tagsSelectionView: TagsSelectionView? = null
    // Non-null only for the description edit type; handleBackNavigationEvents checks it last,
    // after the user list, tags and permission views.
    private var descriptionEditView: DescriptionEditView? = null
    // The only child view whose lifecycle this controller drives by hand; onDestroyView clears it,
    // so every later lifecycle callback that uses the safe call skips it.
    private var placeSelectionView: PlaceSelectionView? = null
    // Holds either the bundle passed to onRestoreInstanceState or the outgoing bundle filled in
    // onSaveInstanceState; the place view receives it in onViewCreated and the tags and permission
    // views restore from it.
    private var restoredInstanceStateBundle: Bundle? = null
    // These selected fields keep the last category pick made for an assigned task, so the dialog
    // callbacks that run later can post that pick; they stay null until such a pick happens.
    var selectedCategoryId: String? = null
    var selectedSubcategoryId: String? = null
    var selectedSetTaskToUrgent: Boolean? = null
    var selectedDefaultDocumentationInfo: CompletionStepInfoPair? = null
    // Set to true only by the assigned-task branch of the category listener; onPositiveClicked
    // uses it to choose between reposting the stored pick and finishing the activity.
    var isCategoryChanged: Boolean? = false

    // TASK_EDIT_TYPE_KEY holds one of the type values below, and onCreateView and
    // onConfigureToolbar compare it by exact string match; the remaining keys carry per-editor
    // inputs written by the companion factories and read back by the create methods.
    object Constants {
        // Edit type values
        const val TASK_EDIT_TYPE_KEY = "TASK_EDIT_TYPE_KEY"
        const val TASK_EDIT_PROJECT_RESIDENTS_BUNDLE_VALUE = " TASK_EDIT_PROJECT_RESIDENTS_BUNDLE_VALUE"
        const val TASK_EDIT_TEAM_BUNDLE_VALUE = "TASK_EDIT_TEAM_BUNDLE_VALUE"
        const val TASK_EDIT_DESCRIPTION_BUNDLE_VALUE = "TASK_EDIT_DESCRIPTION_BUNDLE_VALUE"
        const val TASK_EDIT_PLACE_BUNDLE_VALUE = "TASK_EDIT_PLACE_BUNDLE_VALUE"
        const val TASK_EDIT_RESIDENTS_BUNDLE_VALUE = "TASK_EDIT_RESIDENTS_BUNDLE_VALUE"
        /**
         * Written by bundleForResidentSelection; onCreateView routes it to the same user list as
         * the assignee type, with the users-as-residents flag set to true.
         */
        const val TASK_EDIT_RESIDENT_REPORTED_VALUE = "TASK_EDIT_RESIDENT_REPORTED"
        const val TASK_EDIT_WORKSPACE_BUNDLE_VALUE = "TASK_EDIT_WORKSPACE_BUNDLE_VALUE"
        const val TASK_EDIT_CATEGORY_AND_WORKSPACE_BUNDLE_VALUE = "TASK_EDIT_CATEGORY_AND_WORKSPACE_BUNDLE_VALUE"
        const val TASK_EDIT_CATEGORY_AND_WORKSPACE_BUNDLE_KEY = "TASK_EDIT_CATEGORY_AND_WORKSPACE_BUNDLE_KEY"
        const val TASK_EDIT_ASSIGNEE_BUNDLE_VALUE = "TASK_EDIT_ASSIGNEE_BUNDLE_VALUE"
        const val TASK_EDIT_PTE_BUNDLE_VALUE = "TASK_EDIT_PTE_BUNDLE_VALUE"
        const val TASK_EDIT_DOCUMENTATION_BUNDLE_VALUE = "TASK_EDIT_DOCUMENTATION_BUNDLE_VALUE"
        const val TASK_EDIT_DOCUMENTATION_FORM_BUNDLE_VALUE = "TASK_EDIT_DOCUMENTATION_FORM_BUNDLE_VALUE"
        const val TASK_EDIT_ROOT_SCHEDULE_BUNDLE_VALUE = "TASK_EDIT_ROOT_SCHEDULE_BUNDLE_VALUE"
        const val TASK_EDIT_TAGS_BUNDLE_VALUE = "TASK_EDIT_TAGS_BUNDLE_VALUE"
        const val TASK_EDIT_CATEGORY_BUNDLE_VALUE = "TASK_EDIT_CATEGORY_BUNDLE_VALUE"
        const val TASK_EDIT_SUBCATEGORY_BUNDLE_VALUE = "TASK_EDIT_SUBCATEGORY_BUNDLE_VALUE"
        const val TASK_EDIT_DOCUMENTATION_RATING_BUNDLE_VALUE = "TASK_EDIT_DOCUMENTATION_RATING_BUNDLE_VALUE"
        const val TASK_EDIT_APPOINTMENT_PREFERENCE_BUNDLE_VALUE = "TASK_EDIT_APPOINTMENT_PREFERENCE_BUNDLE_VALUE"
        const val TASK_EDIT_START_SCHEDULE_BUNDLE_VALUE = "TASK_EDIT_START_SCHEDULE_BUNDLE_VALUE"
        const val TASK_EDIT_DUE_SCHEDULE_BUNDLE_VALUE = "TASK_EDIT_DUE_SCHEDULE_BUNDLE_VALUE"
        const val TASK_EDIT_REMINDER_START_SCHEDULE_BUNDLE_VALUE = "TASK_EDIT_REMINDER_START_SCHEDULE_BUNDLE_VALUE"
        const val TASK_EDIT_REMINDER_DUE_SCHEDULE_BUNDLE_VALUE = "TASK_EDIT_REMINDER_DUE_SCHEDULE_BUNDLE_VALUE"

        // Keys that are used
        const val TASK_EDIT_LOCATION_ID_KEY = "TASK_EDIT_LOCATION_ID_KEY"
        /**
         * Read by createUserSelectionView and createTeamMemberSelectionView as the task's team id;
         * only bundleForTeamMemberSelection writes it.
         */
        const val TASK_EDIT_TEAM_ID_KEY = "TASK_EDIT_TEAM_ID_KEY"
        const val TASK_EDIT_TEAM_SELECTION_DISPLAY_NAME_KEY = "TASK_EDIT_TEAM_SELECTION_DISPLAY_NAME_KEY"
        const val TASK_EDIT_TEAM_SELECTION_ID_KEY = "TASK_EDIT_TEAM_SELECTION_ID_KEY"
        const val TASK_EDIT_IS_TRUE_EDIT_MODE_KEY = "TASK_EDIT_IS_TRUE_EDIT_MODE_KEY"
        const val TASK_EDIT_DESCRIPTION_CURRENT_TEXT_KEY = "TASK_EDIT_DESCRIPTION_CURRENT_TEXT_KEY"
        const val TASK_EDIT_SELECTION_ID_KEY = "TASK_EDIT_SELECTION_ID_KEY"
        const val TASK_EDIT_PLACE_COORDINATES_KEY = "TASK_EDIT_PLACE_COORDINATES_KEY"
        const val TASK_EDIT_PLACE_PLACEHOLDER_TYPE = "TASK_EDIT_PLACE_PLACEHOLDER_TYPE"
        const val TASK_EDIT_OPENED_FROM_PLACEHOLDER = "TASK_EDIT_OPENED_FROM_PLACEHOLDER"
        const val TASK_EDIT_OPENED_FROM_PROJECT_PLACEHOLDER_KEY = "TASK_EDIT_OPENED_FROM_PROJECT_PLACEHOLDER_KEY"
        const val TASK_EDIT_OPENED_FROM_PROJECT_TASK_KEY = "TASK_EDIT_OPENED_FROM_PROJECT_TASK_KEY"
        const val TASK_EDIT_USERS_AS_RESIDENTS_KEY = "TASK_EDIT_USERS_AS_RESIDENTS_KEY"
        const val TASK_EDIT_ADVANCED_SCHEDULING_ENABLED_FOR_LOCATION_KEY = "TASK_EDIT_ADVANCED_SCHEDULING_ENABLED_FOR_LOCATION_KEY"

        // Keys used to access Category View related data
        const val TASK_EDIT_IS_TASK_ASSIGNED = "TASK_EDIT_IS_TASK_ASSIGNED"
        const val TASK_EDIT_IS_TASK_ASSIGNED_PLACE_ID = "TASK_EDIT_IS_TASK_ASSIGNED_PLACE_ID"
        const val TASK_EDIT_IS_TASK_ASSIGNED_CATEGORY_ID = "TASK_EDIT_IS_TASK_ASSIGNED_CATEGORY_ID"
        const val CATEGORY_KEY_CATEGORY = "CATEGORY_KEY_CATEGORY"
        const val CATEGORY_KEY_SUBCATEGORY = "CATEGORY_KEY_SUBCATEGORY"
        /**
         * CATEGORY_KEY_LIST_MODE holds one of the two LIST_MODE values;
         * createCategorySelectionView treats anything other than LIST_MODE_CATEGORY, a missing
         * value included, as subcategory mode.
         */
        const val CATEGORY_KEY_LIST_MODE = "CATEGORY_KEY_LIST_MODE"
        const val LIST_MODE_CATEGORY = "LIST_MODE_CATEGORY"
        const val LIST_MODE_SUBCATEGORY = "LIST_MODE_SUBCATEGORY"
        const val CATEGORY_KEY_WORKSPACE = "CATEGORY_KEY_WORKSPACE"
        /**
         * Used as the toolbar title for the subcategory edit type; bundleForSubcategory fills it
         * from its display-string parameter.
         */
        const val CATEGORY_KEY_DISPLAY_NAME = "CATEGORY_KEY_DISPLAY_NAME"

        // Keys for Place Selection View
        const val TASK_EDIT_PLACE_TOOLBAR_TITLE = "TASK_EDIT_PLACE_TOOLBAR_TITLE"
        /**
         * Boolean flag written from bundleForPlaceSelection's isTaskEdit parameter and passed to
         * PlaceSelectionView as its last constructor argument.
         */
        const val TASK_EDIT_PLACE_PROJ_EDIT = "TASK_EDIT_PLACE_PROJ_CREATE"

        //Keys for workspace selection
        const val TASK_EDIT_WORKSPACE_ESCALATION_ONLY_KEY = "TASK_EDIT_WORKSPACE_ESCALATION_ONLY_KEY"
        /**
         * Together with the workspace edit type, a true value here makes onAttach use the modal
         * toolbar instead of the back-arrow toolbar.
         */
        const val IS_PROJECT_TASK_KEY = "IS_PROJECT_TASK_KEY"

        // Keys for PTE selection
        const val PTE_PREFERENCE_VALUE = "PTE_PREFERENCE_VALUE"
        const val PTE_ENTRY_INSTRUCTIONS_VALUE = "PTE_ENTRY_INSTRUCTIONS_VALUE"
        const val TASK_ID_KEY = "TASK_ID_KEY"
        const val PTE_STARTED_FOR_UPDATE_VALUE = "PTE_STARTED_FOR_UPDATE_VALUE"
        /**
         * Holds a serialized AssignmentOpenMode; createPTESelectionView casts it back without a
         * null check.
         */
        const val PTE_OPEN_MODE = "PTE_MODE"


        // Keys for Users List Selection
        const val TASK_EDIT_ASSIGNEE_TOOLBAR_TITLE = "TASK_EDIT_ASSIGNEE_TOOLBAR_TITLE"

        // Keys for Tags View
        const val TAG_VIEW_OPEN_MODE = "TAGS_MODE"
        const val TAGS_ENTITIES_NUMBER = "TAGS_ENTITIES_NUMBER"
        const val TAGS_KEY = "TAGS_KEY"
        /**
         * Key under which the tags view's parcelable state is stored in the saved instance bundle;
         * PTE_BUNDLE below plays the same role for the permission-to-entry view.
         */
        const val TAG_BUNDLE = "TAGS_BUNDLE"

        // Keys for PTE Bundle
        const val PTE_BUNDLE = "PTE_BUNDLE"

        // Keys for Residents Selection
        const val RESIDENTS_VALUE = "RESIDENTS_VALUE"
        /**
         * String of the residents already selected, handed unchanged to
         * ResidentsSelectionView.getInstance.
         */
        const val RESIDENTS_CURRENT_SELECTED = "RESIDENTS_CURRENT_SELECTED"
    }

    // Inflates the category list, installs the pick listener, hands it the previously chosen ids
    // and sets category or subcategory mode with the location and workspace taken from the
    // arguments.
    private fun createCategorySelectionView(parent: ViewGroup, inflater:
    LayoutInflater): View {
        // The listener below closes over this local reference to the controller arguments, so
        // every pick reads the same bundle that built the view.
        val args = args
        val categorySelectionView = inflater.inflate(R.layout.view_tasking_edit_category_list_view, parent,
                false) as CategorySelectionListView
        categorySelectionView.setWrappedListener(object : TaskEditCategoryListAdapter.ListItemSelectionListener {
            override fun onListItemSelected(categoryId: String?, subcategoryId: String?, setTaskAsUrgent: Boolean,
                                            defaultDocumentationInfo: CompletionStepInfoPair?) {
                // An assigned task takes the asset-check path, which stores the pick and opens a
                // dialog before any event is posted; an unassigned task posts
                // TaskEditCategorizationSelectEvent straight away.
                if (args.getBoolean(Constants.TASK_EDIT_IS_TASK_ASSIGNED)) {
                    // The location id must be present on this path; the non-null assertion throws
                    // otherwise, and the same id is used for the asset-type lookup and for the
                    // asset query.
                    val locationId = args.getString(Constants.TASK_EDIT_LOCATION_ID_KEY)!!
                    // The place id may be null; it is passed through unchanged into the asset
                    // request.
                    val taskPlaceId = args.getString(Constants.TASK_EDIT_IS_TASK_ASSIGNED_PLACE_ID)
                    val assetTypeRepository: AssetTypeRepository = AssetTypeRepositoryImpl(ModelRepository())
                    val rootChildrenMap = HashMap<SPAssetType, HashSet<SPAssetType>>()
                    val rootTypeAssetsMap = HashMap<SPAssetType, ArrayList<SPAssetType>>()
                    // Maps asset type display name to icon id
                    val iconMap = HashMap<String, String>()
                    val typeNameToSubtypesMap = HashMap<String, ArrayList<String>>()
                    val typeNameToSubtypeIdsMap = HashMap<String, ArrayList<String>>()
                    val categoryMap: Map<String, Any> = HashMap()
                    // The repository must return a collection for this location; a null result
                    // throws here before anything is stored.
                    val assetTypes = assetTypeRepository.getAllAssetTypesCollection(locationId)!!
                    val allAssetTypes = assetTypes.allAssetTypes
                    // For translatable strings; get the preferred language
                    val languages = LocaleListCompat.getDefault()
                    // Display names below use the language of the first locale in the default
                    // locale list.
                    val language = languages.get(0)!!.language
                    // Pre-construct empty collections for every root type
                    for (currentAssetType in allAssetTypes) {
                        if (currentAssetType.type == "type") {
                            val subtypeSet = HashSet<SPAssetType>()
                            val typeAssetCategoryArray = ArrayList<SPAssetType>()
                            val subtypeDisplayNameArray = ArrayList<String>()
                            val subtypeIdArray = ArrayList<String>()
                            rootChildrenMap[currentAssetType] = subtypeSet
                            rootTypeAssetsMap[currentAssetType] = typeAssetCategoryArray
                            typeNameToSubtypesMap[currentAssetType.getDisplayName(language)] = subtypeDisplayNameArray
                            typeNameToSubtypeIdsMap[currentAssetType.id] = subtypeIdArray
                        }
                    }
                    // Attach every subtype to its parent type
                    for (assetType in allAssetTypes) {
                        var assetIcon = assetType.iconId

                        if(assetIcon == null){
                            assetIcon = ""
                        }
                        iconMap[assetType.getDisplayName(language)] = assetIcon!!
                        if (assetType.type == "subtype") {
                            val parentIdString = assetType.parentId ?: continue
                            val parentType = assetTypes.getAssetTypeForId(parentIdString)

                            if (parentType != null) {
                                val children = rootChildrenMap[parentType] ?: HashSet()
                                val assets = rootTypeAssetsMap[parentType] ?: ArrayList()
                                val subtypeNames = typeNameToSubtypesMap[parentType.getDisplayName(language)] ?: ArrayList()
                                val subtypeIds = typeNameToSubtypeIdsMap[parentIdString] ?: ArrayList()

                                subtypeNames.add(assetType.getDisplayName(language))
                                children.add(assetType)
                                subtypeIds.add(assetType.id)
                                assets.add(assetType)
                                typeNameToSubtypesMap[parentType.getDisplayName(language)] = subtypeNames
                                typeNameToSubtypeIdsMap[parentIdString] = subtypeIds
                                rootChildrenMap[parentType] = children
                                rootTypeAssetsMap[parentType] = assets
                            }
                        }
                    }

                    // The pick is stored on the controller before the asset query, because
                    // onOptionSelectedNewAsset and onPositiveClicked later read these fields
                    // rather than the listener's parameters.
                    this@TaskEditDetailsRootController.isCategoryChanged = true
                    this@TaskEditDetailsRootController.selectedCategoryId = categoryId
                    this@TaskEditDetailsRootController.selectedSubcategoryId = subcategoryId
                    this@TaskEditDetailsRootController.selectedSetTaskToUrgent = setTaskAsUrgent
                    this@TaskEditDetailsRootController.selectedDefaultDocumentationInfo = defaultDocumentationInfo
                    // The assigned-task path requires a subcategory id; a null one throws here,
                    // after the fields above were already set.
                    val mappedSubcategoryId = subcategoryId!!
                    // Ids of the asset types mapped to the selected subcategory
                    val selectedTaskCategoryRelatedAssetTypeIds = ArrayList<String>()

                    // Collects the id of every asset type whose categoryMappings has the
                    // subcategory id as a key; for example, with subcategory S, type A mapping S
                    // and type B mapping only T, the list becomes just A's id. Each type must have
                    // non-null mappings.
                    for (assetType in allAssetTypes) {
                        val typeSubcategoriesMap = assetType.categoryMappings!!

                        if (typeSubcategoriesMap.containsKey(mappedSubcategoryId)) {
                            selectedTaskCategoryRelatedAssetTypeIds.add(assetType.id)
                        }
                    }

                    //Check if any asset associated with place and category
                    this@TaskEditDetailsRootController.checkIfAnyAssetsForTaskPlaceAndTaskCategory(taskPlaceId,selectedTaskCategoryRelatedAssetTypeIds,locationId)

                } else {
                    // Not assigned yet, set normally
                    EventBus.getDefault().post(TaskEditCategorizationSelectEvent(categoryId, subcategoryId, setTaskAsUrgent, defaultDocumentationInfo))
                }
            }

            override fun openAssetTypeSelection(categoryId: String?, subcategoryId: String?) {
            }
        })

        // Only an exact LIST_MODE_CATEGORY value selects Category mode; otherwise the adapter runs
        // in Subcategory mode. The stored ids are handed to the view before the mode, location and
        // workspace are set.
        val usingCategoryMode = args.getString(Constants.CATEGORY_KEY_LIST_MODE) == Constants.LIST_MODE_CATEGORY
        val categoryId = args.getString(Constants.CATEGORY_KEY_CATEGORY)
        val subcategoryId = args.getString(Constants.CATEGORY_KEY_SUBCATEGORY)
        val location = args.getString(Constants.TASK_EDIT_LOCATION_ID_KEY)
        val workspaceId = args.getString(Constants.CATEGORY_KEY_WORKSPACE)
        categorySelectionView.restoreSavedState(categoryId, subcategoryId)
        categorySelectionView.setListModeAndLocation(if (usingCategoryMode) TaskEditCategoryListAdapter.ListMode.Category else TaskEditCategoryListAdapter.ListMode.Subcategory, location, workspaceId)
        return categorySelectionView
    }

    // The documentation list gets only the current selection id from the arguments;
    // bundleForDocumentation writes no location for it.
    private fun createDocumentationSelectionView(parent: ViewGroup, inflater: LayoutInflater): View {
        val documentationSelectionView = inflater.inflate(R.layout.view_tasking_edit_documentation_list_view, parent,
                false) as DocumentationSelectionListView
        val currentDocumentationUuid = args.getString(Constants.TASK_EDIT_SELECTION_ID_KEY)
        documentationSelectionView.setInitialData(currentDocumentationUuid)
        return documentationSelectionView
    }

    // The location key here carries the entity id written by bundleForFormSelection, which is
    // resolved through ModelProvider and passed with the current form id into the form list.
    private fun createFormSelectionView(parent: ViewGroup, inflater: LayoutInflater): View {
        val currentFormUuId = args.getString(Constants.TASK_EDIT_SELECTION_ID_KEY)
        val location = ModelProvider.modelForId<SPLocation>(args.getString(Constants.TASK_EDIT_LOCATION_ID_KEY))
        return FormSelectionListView.inflate(inflater, parent, location, currentFormUuId)
    }

    // Rebuilds the EntryPermission from the string bundleForPTESelection stored, and keeps the
    // view in a field for back handling and state saving; the cast requires a non-null open mode
    // in the arguments.
    private fun createPTESelectionView(parent: ViewGroup): View {
        pteSelectionView = PTESelectionView.inflate(parent.context, EntryPermission.forValue(args.getString(Constants.PTE_PREFERENCE_VALUE)), args.getString(Constants.PTE_ENTRY_INSTRUCTIONS_VALUE), args.getSerializable(Constants.PTE_OPEN_MODE) as AssignmentOpenMode, args.getBoolean(Constants.PTE_STARTED_FOR_UPDATE_VALUE))
        return pteSelectionView as PTESelectionView
    }

    // Every input comes from keys written by bundleForPlaceSelection; the location must resolve
    // through ModelProvider, because the non-null assertion below throws otherwise.
    private fun createPlaceSelectionView(parent: ViewGroup, inflater: LayoutInflater): View {
        val location = ModelProvider.modelForId<SPLocation>(args.getString(Constants.TASK_EDIT_LOCATION_ID_KEY))
        val currentUuid = args.getString(Constants.TASK_EDIT_SELECTION_ID_KEY)
        val placholderTypes = args.getStringArrayList(Constants.TASK_EDIT_PLACE_PLACEHOLDER_TYPE)
        val isParentLocOpen = args.getBoolean(Constants.TASK_EDIT_OPENED_FROM_PLACEHOLDER)
        val parentLocationCoordinates = args.getDoubleArray(Constants.TASK_EDIT_PLACE_COORDINATES_KEY)
        val isTaskAssigned = args.getBoolean(Constants.TASK_EDIT_IS_TASK_ASSIGNED)
        val taskCategoryId = args.getString(Constants.TASK_EDIT_IS_TASK_ASSIGNED_CATEGORY_ID)
        val isProjectCreate = args.getBoolean(Constants.TASK_EDIT_PLACE_PROJ_EDIT)
        // Kept in a field so the activity and controller lifecycle callbacks can forward pause,
        // resume, start, stop, save and destroy to this view.
        this.placeSelectionView = PlaceSelectionView(activity as AppCompatActivity, parent.context, location!!, currentUuid, parentLocationCoordinates, placholderTypes, isParentLocOpen, inflater, isTaskAssigned, taskCategoryId, isProjectCreate)
        // Each place pick from the view is turned into a PlaceSelectionEvent by
        // postPlaceSelectionEvent.
        this.placeSelectionView!!.registerPlaceListener { locationId, locationCoordinates, isEditEvent, showWarningOnAssetRemove -> this@TaskEditDetailsRootController.postPlaceSelectionEvent(locationId, locationCoordinates, isEditEvent, showWarningOnAssetRemove) }
        // The controller passes itself as the collapse-request listener of the place view.
        this.placeSelectionView!!.setCollapseRequestListener(this)
        return this.placeSelectionView as PlaceSelectionView
    }

    // The rating list receives the current rating id and the location resolved from the entity id
    // that bundleForRatingSelection stores under the location key.
    private fun createRatingSelectionView(parent: ViewGroup, inflater: LayoutInflater): View {
        val currentDocumentationUuid = args.getString(Constants.TASK_EDIT_SELECTION_ID_KEY)
        val location = ModelProvider.modelForId<SPLocation>(args.getString(Constants.TASK_EDIT_LOCATION_ID_KEY))
        return RatingSelectionListView.inflate(inflater, parent, location, currentDocumentationUuid)
    }

    // Uses the same UserSelectionListView.inflate call as createUserSelectionView, but with the
    // residents flag false, the eighth argument true and the last two flags false; the two team
    // ids come from the keys bundleForTeamMemberSelection writes.
    private fun createTeamMemberSelectionView(parent: ViewGroup, inflater: LayoutInflater): View {
        val location = ModelProvider.modelForId<SPLocation>(args.getString(Constants.TASK_EDIT_LOCATION_ID_KEY))
        val previousAssigneeId = args.getString(Constants.TASK_EDIT_SELECTION_ID_KEY)
        val userSelectionTeamId = args.getString(Constants.TASK_EDIT_TEAM_SELECTION_ID_KEY)
        val taskTeamId = args.getString(Constants.TASK_EDIT_TEAM_ID_KEY)
        val fromPlaceholder = args.getBoolean(Constants.TASK_EDIT_OPENED_FROM_PLACEHOLDER)
        return UserSelectionListView.inflate(inflater, parent, location, AppSession.getInstance().user, previousAssigneeId, false, fromPlaceholder, true, taskTeamId, userSelectionTeamId, false, false)
    }

    // The residents map comes back from the Serializable that bundleForResidentsSelection stored,
    // cast to a mutable map; resetLoadingViewState is called on the returned instance before it is
    // shown.
    private fun createResidentsSelectionView(parent: ViewGroup): View {
        val residents = args.getSerializable(Constants.RESIDENTS_VALUE) as MutableMap<String, MutableList<String>>
        val existingResidentIdsString = args.getString(Constants.RESIDENTS_CURRENT_SELECTED)
        val view = ResidentsSelectionView.getInstance(parent.context, residents, existingResidentIdsString)
        view.resetLoadingViewState()
        return view
    }

    // A missing tags entry gives a null map, and a missing entity count reads as 0, the Bundle
    // default; the open mode must be present because its cast allows no null.
    private fun createTagsSelectionView(parent: ViewGroup): View {
        val taskTags = args.getSerializable(Constants.TAGS_KEY) as Map<String, Any>?
        val tagsEntitiesNumber = args.getInt(Constants.TAGS_ENTITIES_NUMBER)
        this.tagsSelectionView = TagsSelectionView.inflate(parent.context, ModelProvider.modelForId<SPLocation>(args.getString(Constants.TASK_EDIT_LOCATION_ID_KEY)), taskTags, tagsEntitiesNumber, args.getSerializable(Constants.TAG_VIEW_OPEN_MODE) as AssignmentOpenMode, null)
        return this.tagsSelectionView as TagsSelectionView
    }

    // Serves both the assignee and resident-reported types; bundleForUserSelection writes the
    // users-as-residents flag as false and bundleForResidentSelection as true, and any absent
    // boolean reads as false.
    private fun createUserSelectionView(parent: ViewGroup, inflater: LayoutInflater): View {
        val previousAssigneeId = args.getString(Constants.TASK_EDIT_SELECTION_ID_KEY)
        val location = ModelProvider.modelForId<SPLocation>(args.getString(Constants.TASK_EDIT_LOCATION_ID_KEY))
        val teamId = args.getString(Constants.TASK_EDIT_TEAM_ID_KEY)
        val userSelectionTeamId = args.getString(Constants.TASK_EDIT_TEAM_SELECTION_ID_KEY)
        val useResidentsList = args.getBoolean(Constants.TASK_EDIT_USERS_AS_RESIDENTS_KEY)
        val fromPlaceholder = args.getBoolean(Constants.TASK_EDIT_OPENED_FROM_PLACEHOLDER)
        val projectPlaceholder = args.getBoolean(Constants.TASK_EDIT_OPENED_FROM_PROJECT_PLACEHOLDER_KEY)
        val projectTask = args.getBoolean(Constants.TASK_EDIT_OPENED_FROM_PROJECT_TASK_KEY)
        return UserSelectionListView.inflate(inflater, parent, location, AppSession.getInstance().user, previousAssigneeId, useResidentsList, fromPlaceholder, false, teamId, userSelectionTeamId, projectPlaceholder, projectTask)
    }

    // Every text change from the editor goes through postDescriptionEditEvent, which also writes
    // the text back into the arguments that supply the initial text here.
    private fun createTextEditView(parent: ViewGroup): View {
        descriptionEditView = DescriptionEditView.create(parent.context, { text ->
            postDescriptionEditEvent(this, text)
        }, args.getString(Constants.TASK_EDIT_DESCRIPTION_CURRENT_TEXT_KEY), R.string.description_hint_text_long)
        return descriptionEditView as DescriptionEditView
    }

    // The workspace list is configured with the location id, the current selection and the
    // escalation-only flag that bundleForWorkspace writes.
    private fun createWorkSpaceSelectionView(parent: ViewGroup, inflater: LayoutInflater): View {
        val workspaceSelectionView = inflater.inflate(R.layout.view_tasking_edit_workspace_list, parent, false) as WorkSpaceSelectionListView
        val location = args.getString(Constants.TASK_EDIT_LOCATION_ID_KEY)
        val currentSelection = args.getString(Constants.TASK_EDIT_SELECTION_ID_KEY)
        val workspaceEscalationOnlyKey = args.getBoolean(Constants.TASK_EDIT_WORKSPACE_ESCALATION_ONLY_KEY)
        workspaceSelectionView.configureProvider(location, currentSelection, workspaceEscalationOnlyKey)
        return workspaceSelectionView
    }

    // Returns true when the press was consumed and false to let the base handleBack run. At most
    // one branch applies, checked in order: user list, tags, permission, description. The user
    // list always returns false after postIfNoSelection; for an editor, true from its own
    // onBackPressed lets navigation continue, otherwise the discard dialog opens and the press is
    // consumed.
    private fun handleBackNavigationEvents(): Boolean {
        var didConsumeBackPress = false

        if (view is UserSelectionListView) {
            (view as UserSelectionListView).postIfNoSelection()
        } else if (tagsSelectionView != null) {
            if (tagsSelectionView!!.onBackPressed()) {
                return false
            } else {
                // Show/manage "discard" dialog
                showDiscardTagEditsDialog()
                didConsumeBackPress = true
            }
        } else if (pteSelectionView != null) {
            if (pteSelectionView!!.onBackPressed()) {
                return false
            } else {
                // Show/manage "discard" dialog
                showDiscardPTEEditsDialog()
                didConsumeBackPress = true
            }
        } else if (descriptionEditView != null) {
            if (descriptionEditView!!.onBackPressed()) {
                return false
            } else {
                // Show/manage "discard" dialog
                showDescriptionEditDialog()
                didConsumeBackPress = true
            }
        }
        return didConsumeBackPress
    }

    // The getter builds new params on every read; the description and tags discard dialogs both
    // use it.
    private val genericThreeButtonDialogParams: ThreeButtonDialogParams
        private get() = ThreeButtonDialogParams(R.string.task_edit_details_root_controller_three_button_dialog_params_2, R.string.task_edit_details_root_controller_three_button_dialog_params,
                R.string.task_edit_details_root_controller, R.string.task_edit_details_root_controller_3, R.string.task_edit_details_root_controller_2,
                R.style.DispatchRunnableOneButtonDialogParams)

    // The dialog is shown through a transaction added to the back stack under its tag; that
    // back-stack change triggers onBackStackChanged, which makes this controller the dialog's
    // listener.
    private fun showDescriptionEditDialog() {
        val params = genericThreeButtonDialogParams
        val tag = "showDiscardDescriptionEditDialog"
        // The host activity must be a non-null AppCompatActivity, since the non-null assertion
        // throws otherwise.
        val ft = (activity as AppCompatActivity?)!!.supportFragmentManager.beginTransaction()
        ft.addToBackStack(tag)
        DescriptionEditDialogFragment.newInstance(params).show(ft, tag)
    }

    //Callback listeners for DescriptionEditDialogFragment.ThreeButtonDescriptionEditDialogListener interface
    override fun onDescriptionDialogSaveButtonClicked(dialogInterface: DialogInterface, which: Int, vararg dialogData: Any?) {
        // Save makes the description editor post its current text; the description view must
        // exist, which holds because this dialog opens only from its back branch.
        descriptionEditView!!.sendDescriptionTextChangeEvent()
    }

    override fun onDescriptionDialogDiscardButtonClicked(dialogInterface: DialogInterface, which: Int, vararg dialogData: Any?) {
        // Discard finishes the whole host activity, not only this controller, so the unsaved text
        // is dropped.
        activity!!.finish()
    }

    override fun onDescriptionDialogCancelButtonClicked(dialogInterface: DialogInterface, which: Int, vararg dialogData: Any?) {
        // Cancel only closes the dialog and leaves the editor open with its text.
        dialogInterface.dismiss()
    }
    //--------------------------------------------------------------------------------------------------------------

    private fun showDiscardTagEditsDialog() {
        // Same back-stack mechanism as the description dialog, so the listener is set by
        // onBackStackChanged rather than here.
        val params = genericThreeButtonDialogParams
        val tag = "showDiscardTagEditsDialog"
        val ft = (activity as AppCompatActivity?)!!.supportFragmentManager.beginTransaction()
        ft.addToBackStack(tag)
        TagSelectionDialogFragment.newInstance(params).show(ft, tag)
    }

    //Callback listeners for TagSelectionDialogFragment.ThreeButtonTagSelectionDialogListener interface
    override fun onTagDialogSaveButtonClicked(dialogInterface: DialogInterface, which: Int, vararg dialogData: Any?) {
        // Save makes the tags view post its current selection as a change event.
        tagsSelectionView!!.sendTagsSelectionChangedEvent()
    }

    override fun onTagDialogDiscardButtonClicked(dialogInterface: DialogInterface, which: Int, vararg dialogData: Any?) {
        // Discard finishes the host activity, dropping the tag edits.
        activity!!.finish()
    }

    override fun onTagDialogCancelButtonClicked(dialogInterface: DialogInterface, which: Int, vararg dialogData: Any?) {
        dialogInterface.dismiss()
    }
    //--------------------------------------------------------------------------------------------------------------

    //Callback listeners for TwoButtonBaseDialogFragment.TwoButtonDialogListener interface
    private fun showDiscardPTEEditsDialog() {
        // Permission-to-entry discard uses two-button params; its clicks land in
        // onPositiveClicked, onNegativeClicked and onButtonClicked below.
        val params = TwoButtonDialogParams(R.string.task_edit_details_root_controller_two_button_dialog_params_3, R.string.task_edit_details_root_controller_three_button_dialog_params, R.string.task_edit_details_root_controller_two_button_dialog_params_2, R.string.multi_callback_handler_neutral_res_id, R.style.DispatchRunnableOneButtonDialogParams)
        val tag = "showDiscardEditsDialog"
        val ft = (activity as AppCompatActivity?)!!.supportFragmentManager.beginTransaction()
        ft.addToBackStack(tag)
        // No listener is set here; clicks reach this controller only if the back-stack hooks find
        // a TwoButtonBaseDialogFragment as the topmost fragment.
        TwoButtonDialogFactory.newInstance(params).show(ft, tag)
    }

    // After an assigned-task category pick, positive reposts the stored pick, which needs the
    // urgent flag that was set together with it; otherwise it finishes the host activity.
    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int, vararg dialogData: Any?) {
        if (isCategoryChanged == true) {
            EventBus.getDefault().post(TaskEditCategorizationSelectEvent(selectedCategoryId, selectedSubcategoryId, selectedSetTaskToUrgent!!, selectedDefaultDocumentationInfo))
        } else {
            activity!!.finish()
        }
    }

    // Negative only closes the dialog and leaves the editor as it was.
    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg dialogData: Any?) {
        dialogInterface.dismiss()
    }

    override fun onButtonClicked(dialogInterface: DialogInterface, which: Int, vararg dialogData: Any?) {
        // Handle nothing
    }
    //------------------------------------------------------------------------------------------------------

    //Callback listeners for AssetLinkRemoveDialog.AssetLinkRemoveDialogInterface interface----------------
    private fun showRemoveAssetLinkDialog() {
        // Opened when the asset query returns no assets; it is shown directly rather than through
        // the back stack, so its listener is set explicitly here.
        val params = TwoButtonDialogParams(R.string.task_edit_details_root_controller_two_button_dialog_params,
                R.string.task_edit_activity_5, R.string.task_edit_activity_2,
                R.string.multi_callback_handler_neutral_res_id, R.style.TaskEditDetailsRootControllerOneButtonDialogParams)
        val dialog = AssetLinkRemoveDialog.newInstance(params)
        dialog.setListener(this)
        dialog.show(activityAsAppCompat()!!.supportFragmentManager, "removeAssetLink")
    }

    override fun onOptionSelected(removeLinkSelection: Int) {
    }
    //------------------------------------------------------------------------------------------------------

    //Callback listeners for SelectNewAssetDialogFragment.ChooseNewAssetDialogInterface interface----------------
    private fun showSelectNewAssetDialog() {
        // Opened when the asset query returns assets; the second factory argument is true, and the
        // listener is set explicitly because the dialog bypasses the back stack.
        val params = OneButtonDialogParams(R.string.task_edit_details_root_controller_two_button_dialog_params, null, R.string.multi_callback_handler_neutral_res_id, R.style.TaskEditDetailsRootControllerOneButtonDialogParams)
        val dialog = SelectNewAssetDialogFragment.newInstance(params,true )
        dialog.setListener(this)
        dialog.show(activityAsAppCompat()!!.supportFragmentManager, "selectNewAssetLink")
    }

    // Reads the pick stored by the category listener: select-new-asset posts
    // CategorySelectionNewAssetEvent and needs both ids non-null, update-category posts
    // TaskEditCategorizationSelectEvent, and any other selection posts nothing. Both events need
    // the urgent flag set.
    override fun onOptionSelectedNewAsset(removeLinkSelection: SelectNewAssetDialogSelection) {
        when (removeLinkSelection) {
            SelectNewAssetDialogSelection.SELECT_NEW_ASSET_BTN -> {
                EventBus.getDefault().post(CategorySelectionNewAssetEvent(selectedCategoryId!!, selectedSubcategoryId!!,
                        selectedSetTaskToUrgent!!, selectedDefaultDocumentationInfo))
            }
            SelectNewAssetDialogSelection.UPDATE_CATEGORY_BTN -> {
                EventBus.getDefault().post(TaskEditCategorizationSelectEvent(selectedCategoryId, selectedSubcategoryId,
                        selectedSetTaskToUrgent!!, selectedDefaultDocumentationInfo))
            }
            else -> {
            }
        }
    }
    //------------------------------------------------------------------------------------------------------

    private fun checkIfAnyAssetsForTaskPlaceAndTaskCategory(id: String?, taskCategoryId: List<String>?, locationId: String) {
        // The request carries the location, the possibly null place id and the list of matching
        // asset-type ids, which arrives through the parameter named taskCategoryId.
        val requestValues = LocationPlaceTypeRequestValues(locationId, id, taskCategoryId)
        // blockingGet waits on the calling thread until the interactor returns, so the dialog
        // choice below happens synchronously inside the list listener; the result is cast to
        // AssetMapsResponseValues.
        val assets = GetAssetsForPlaceAndTypeInteractor().execute(requestValues).blockingGet() as AssetMapsResponseValues
        // For example, if one asset at the place has one of the matching types, the
        // select-new-asset dialog opens; with no such asset, the remove-link dialog opens.
        if(assets.assetMaps.isNotEmpty()) {
            showSelectNewAssetDialog()
        }else{
            showRemoveAssetLinkDialog()
        }
    }

    // Posts a PlaceSelectionEvent carrying the location id, the coordinates and the asset-removal
    // warning flag received from the place view's listener.
    private fun postPlaceSelectionEvent(locationId: String?, locationCoordinates: DoubleArray?, isEditEvent:
    Boolean, showWarningOnAssetRemove: Boolean) {
        EventBus.getDefault().post(PlaceSelectionEvent(locationId, locationCoordinates, showWarningOnAssetRemove))
    }

    // Makes the base method public with the same result; the two asset dialogs use it to reach the
    // fragment manager.
    public override fun activityAsAppCompat(): AppCompatActivity? {
        return super.activityAsAppCompat()
    }

    // Local handling comes first, and the base back handling runs only when
    // handleBackNavigationEvents did not consume the press.
    override fun handleBack(): Boolean {
        if (handleBackNavigationEvents()) {
            return true
        }
        return super.handleBack()
    }

    // Forwards the activity pause to the place view before the base handling; nothing happens if
    // no place view exists.
    override fun onActivityPaused(activity: Activity) {
        placeSelectionView?.onPause()
        super.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        placeSelectionView?.onResume()
        super.onActivityResumed(activity)
    }

    // On activity start the place view is taken through onViewCreated, onStart and onResume with
    // the stored bundle, the same sequence onAttach runs; the bundle may be null when nothing was
    // restored.
    override fun onActivityStarted(activity: Activity) {
        placeSelectionView?.apply {
            onViewCreated(restoredInstanceStateBundle)
            onStart()
            onResume()
        }
        super.onActivityStarted(activity)
    }

    // Forwards the activity stop to the place view, if one exists, before the base handling.
    override fun onActivityStopped(activity: Activity) {
        placeSelectionView?.onStop()
        super.onActivityStopped(activity)

    }



    // Picks the toolbar style, replays the place view's start sequence, re-points the topmost
    // dialog at this controller and starts listening for back-stack changes.
    override fun onAttach(view: View) {
        super.onAttach(view)

        val type = args.getString(Constants.TASK_EDIT_TYPE_KEY)
        val isProjectTask = args.getBoolean(Constants.IS_PROJECT_TASK_KEY, false)
        // Modal when the companion openForInline flag is true or for the workspace type of a
        // project task; the type is read with a non-null assertion only when openForInline is not
        // true, so a missing type throws only in that case.
        if((openForInline == true)||(type!! == Constants.TASK_EDIT_WORKSPACE_BUNDLE_VALUE && isProjectTask)) {
            setToolbarAsModal()
        }else {
            setToolbarAsBack()
        }
        // The place view receives the stored bundle again on every attach, not only the first
        // time.
        placeSelectionView?.apply {
            onViewCreated(restoredInstanceStateBundle)
            onStart()
            onResume()
        }

        val fragmentManager = (activity as AppCompatActivity?)!!.supportFragmentManager

        // Only the last fragment in the manager's list is checked, so a dialog that is not topmost
        // keeps whatever listener it had.
        val fragments = fragmentManager.fragments

        if (fragments.size != 0) {

            val childFragment = fragments[fragments.size - 1]

            if (childFragment is TwoButtonBaseDialogFragment) {
                childFragment.setListener(this)

            } else if (childFragment is TagSelectionDialogFragment) {
                childFragment.setListener(this)

            } else if (childFragment is DescriptionEditDialogFragment) {
                childFragment.setListener(this)

            }
        }

        // Paired with the removal in onDetach, so the listener stays registered only while the
        // controller is attached.
        fragmentManager.addOnBackStackChangedListener(this)
    }

    // Runs the same topmost-dialog check as onAttach, so a discard dialog just added to the back
    // stack reports its clicks to this controller.
    override fun onBackStackChanged() {
        val fragmentManager = (activity as AppCompatActivity?)!!.supportFragmentManager
        val fragments = fragmentManager.fragments
        if (fragments.size != 0) {
            val childFragment = fragments[fragments.size - 1]
            if (childFragment is TwoButtonBaseDialogFragment) {

                childFragment.setListener(this)

            } else if (childFragment is TagSelectionDialogFragment) {

                childFragment.setListener(this)

            } else if (childFragment is DescriptionEditDialogFragment) {

                childFragment.setListener(this)
            }
        }
    }

    // Chooses a title and search hint per edit type and applies them with the semibold font; the
    // title string wins over the title resource, and the hint string wins over the hint resource.
    override fun onConfigureToolbar(toolbar: Toolbar) {
        super.onConfigureToolbar(toolbar)


        // -1 means no resource; the assignee and team branches never reset searchHint, so they
        // keep the default hint resource set just below.
        var title = -1
        var titleString: String? = null
        var searchHint = R.string.task_edit_details_root_controller_search_hint_5
        var searchHintString: String? = null
        // Unlike onCreateView, this method has no fallback for a missing type: the non-null
        // assertion throws.
        val type = args.getString(Constants.TASK_EDIT_TYPE_KEY)!!
        when (type) {
            Constants.TASK_EDIT_DESCRIPTION_BUNDLE_VALUE -> {
                title = R.string.task_edit_details_root_controller_title_5
                searchHint = -1
            }
            Constants.TASK_EDIT_PLACE_BUNDLE_VALUE -> {
                // A caller-supplied title from bundleForPlaceSelection replaces the default place
                // title resource.
                titleString = args.getString(Constants.TASK_EDIT_PLACE_TOOLBAR_TITLE, null)
                if (titleString != null) {
                    title = -1
                } else {
                    title = R.string.task_edit_details_root_controller_title_9
                    titleString = null
                }
                // The places toolbar is configured only when the place view exists and no
                // placeholder type list was supplied in the arguments.
                if (placeSelectionView != null) {
                    val placholderType = args.getStringArrayList(Constants.TASK_EDIT_PLACE_PLACEHOLDER_TYPE)
                    if (placholderType == null) {
                        placeSelectionView!!.configurePlacesToolbar(toolbar)
                    }
                }
                // Search is activated for the place, assignee, resident-reported, subcategory,
                // team and category types only.
                activateSearch()
                searchHint = R.string.task_edit_details_root_controller_search_hint_2
            }
            Constants.TASK_EDIT_RESIDENTS_BUNDLE_VALUE -> {
                title = R.string.task_edit_details_root_controller_title_11
                searchHint = -1
            }
            Constants.TASK_EDIT_WORKSPACE_BUNDLE_VALUE -> {
                title = R.string.task_edit_details_root_controller_title_12
                searchHint = -1
            }
            Constants.TASK_EDIT_ASSIGNEE_BUNDLE_VALUE -> {
                titleString = args.getString(Constants.TASK_EDIT_ASSIGNEE_TOOLBAR_TITLE, null)
                if (titleString != null) {
                    title = -1
                } else {
                    title = R.string.task_edit_details_root_controller_title_3
                    titleString = null
                }
                activateSearch()
            }
            Constants.TASK_EDIT_RESIDENT_REPORTED_VALUE -> {
                activateSearch()
                title = R.string.task_edit_details_root_controller_title_10
                searchHint = R.string.task_edit_details_root_controller_search_hint_3
            }
            Constants.TASK_EDIT_PTE_BUNDLE_VALUE -> {
                if (pteSelectionView != null) {
                    // The permission view configures the toolbar itself when it exists, then the
                    // branch sets the title resource.
                    pteSelectionView!!.configureTagsToolbar(toolbar)
                }
                title = R.string.task_edit_details_root_controller_title
                searchHint = -1
            }
            Constants.TASK_EDIT_DOCUMENTATION_BUNDLE_VALUE -> {
                title = R.string.task_edit_details_root_controller_title_8
                searchHint = -1
            }
            Constants.TASK_EDIT_DOCUMENTATION_FORM_BUNDLE_VALUE -> {
                title = R.string.task_edit_details_root_controller_title_6
                searchHint = -1
            }
            Constants.TASK_EDIT_TAGS_BUNDLE_VALUE -> {
                if (tagsSelectionView != null) {
                    tagsSelectionView!!.configureTagsToolbar(toolbar)
                }
                title = R.string.task_edit_details_root_controller_title_2
                searchHint = -1
            }
            Constants.TASK_EDIT_SUBCATEGORY_BUNDLE_VALUE -> {
                // If the display name is missing, titleString is null and title is -1, so the
                // final title becomes the empty string.
                titleString = args.getString(Constants.CATEGORY_KEY_DISPLAY_NAME)
                activateSearch()
                searchHint = R.string.task_edit_details_root_controller_search_hint_4
                title = -1
            }
            Constants.TASK_EDIT_TEAM_BUNDLE_VALUE -> {
                // A missing team display name leads to the same empty title, since title is also
                // -1 here.
                titleString = args.getString(Constants.TASK_EDIT_TEAM_SELECTION_DISPLAY_NAME_KEY, null)
                activateSearch()
                title = -1
            }
            Constants.TASK_EDIT_DOCUMENTATION_RATING_BUNDLE_VALUE -> {
                title = R.string.task_edit_details_root_controller_title_7
                searchHint = -1
            }
            Constants.TASK_EDIT_CATEGORY_BUNDLE_VALUE -> {
                activateSearch()
                title = R.string.task_edit_details_root_controller_title_4
                searchHint = R.string.task_edit_details_root_controller_search_hint
            }
            else -> {
                // Unknown types get a generic title string and an empty hint string; with an empty
                // hint, start equals end, so no colour span is set and the hint is blank.
                titleString = ObmeViaMobileApp.appContext.getString(R.string.task_edit_details_root_controller_title_string)
                searchHintString = ""
                title = -1
                searchHint = -1
            }
        }

        // The semibold font is used for every title, including the empty one.
        val face = ResourcesCompat.getFont(activity!!, R.font.hind_semi_bold)

        // Title resolution: an explicit string first, then the resource, and otherwise an empty
        // title.
        if (titleString != null) {
            toolbarHelper.setTitle(titleString, face)
        } else if (title != -1) {
            toolbarHelper.setTitle(activity!!.getString(title), face)
        } else {
            toolbarHelper.setTitle("", face)
        }

        // The hint string path resolves the theme attribute to a colour and spans the whole hint
        // with it.
        if (searchHintString != null) {
            val colorAttr = R.attr.emitter_dispatcher_resolve_attribute_5

            val hint = searchHintString
            val ssb = toolbar.context.run {
                val ssb = SpannableStringBuilder(hint)
                val start = 0
                val end = ssb.length
                val typedValue = TypedValue()
                val theme = theme
                theme.resolveAttribute(colorAttr, typedValue, true)
                val color = typedValue.data
                if (start != end) {
                    ssb.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                ssb
            }
            setSearchQueryHint(ssb)
        } else if (searchHint != -1) {
            // The resource path colours the hint the same way; when searchHint is -1, no hint is
            // set here and the base controller's hint stays.
            val colorAttr = R.attr.emitter_dispatcher_resolve_attribute_5

            val hint = toolbar.context.getString(searchHint)
            val ssb = toolbar.context.run {
                val ssb = SpannableStringBuilder(hint)
                val start = 0
                val end = ssb.length
                val typedValue = TypedValue()
                val theme = theme
                theme.resolveAttribute(colorAttr, typedValue, true)
                val color = typedValue.data
                if (start != end) {
                    ssb.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                ssb
            }
            setSearchQueryHint(ssb)
        }
    }

    // Builds the view for the edit type stored in the arguments; every view returned, including
    // the fallbacks, gets the same themed background colour.
    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {

        val context = container.context
        val type = args.getString(Constants.TASK_EDIT_TYPE_KEY)
        // A missing type logs an error and returns an empty FrameLayout, so onCreateView never
        // throws for it.
        if (type == null) {
            Timber.e("No argument set for taskEditType!")
            val view = FrameLayout(context)
            val color = context.run {
                val typedValue = TypedValue()
                val theme = theme
                theme.resolveAttribute(R.attr.status_buttons_past_due_background_color, typedValue, true)
                typedValue.data
            }
            view.background = ColorDrawable(color)
            return view
        }

        // Several types share a builder: the two residents types, the assignee and
        // resident-reported types, and the category and subcategory types.
        val newView = when (type) {
            Constants.TASK_EDIT_DESCRIPTION_BUNDLE_VALUE -> {
                createTextEditView(container)
            }
            // The project-residents type uses the same residents view and reads the same residents
            // keys.
            Constants.TASK_EDIT_RESIDENTS_BUNDLE_VALUE, Constants.TASK_EDIT_PROJECT_RESIDENTS_BUNDLE_VALUE -> {
                createResidentsSelectionView(container)
            }
            Constants.TASK_EDIT_WORKSPACE_BUNDLE_VALUE -> {
                createWorkSpaceSelectionView(container, inflater)
            }
            // These two types share the user list and are told apart only by the
            // users-as-residents flag.
            Constants.TASK_EDIT_ASSIGNEE_BUNDLE_VALUE, Constants.TASK_EDIT_RESIDENT_REPORTED_VALUE -> {
                createUserSelectionView(container, inflater)
            }
            Constants.TASK_EDIT_PLACE_BUNDLE_VALUE -> {
                createPlaceSelectionView(container, inflater)
            }
            Constants.TASK_EDIT_PTE_BUNDLE_VALUE -> {
                createPTESelectionView(container)
            }
            Constants.TASK_EDIT_DOCUMENTATION_BUNDLE_VALUE -> {
                createDocumentationSelectionView(container, inflater)
            }
            Constants.TASK_EDIT_DOCUMENTATION_FORM_BUNDLE_VALUE -> {
                createFormSelectionView(container, inflater)
            }
            // Category and subcategory share one list; the list-mode argument, not the edit type,
            // sets the adapter's mode.
            Constants.TASK_EDIT_SUBCATEGORY_BUNDLE_VALUE, Constants.TASK_EDIT_CATEGORY_BUNDLE_VALUE -> {
                createCategorySelectionView(container, inflater)
            }
            Constants.TASK_EDIT_TEAM_BUNDLE_VALUE -> {
                createTeamMemberSelectionView(container, inflater)
            }
            Constants.TASK_EDIT_TAGS_BUNDLE_VALUE -> {
                createTagsSelectionView(container)
            }
            Constants.TASK_EDIT_DOCUMENTATION_RATING_BUNDLE_VALUE -> {
                createRatingSelectionView(container, inflater)
            }
            else -> {
                // Fallback for an unknown edit type
                val view = TextView(context)
                // Unknown types show a centred message 100 raw pixels high and as wide as the
                // parent, since LayoutParams takes pixel values.
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                params.gravity = Gravity.CENTER
                view.layoutParams = params
                view.text = context.getString(R.string.task_edit_details_root_controller_text)
                view
            }
        }

        // Resolves the same theme attribute as the missing-type branch so every editor shares one
        // background colour.
        val color = context.run {
            val typedValue = TypedValue()
            val theme = theme
            theme.resolveAttribute(R.attr.status_buttons_past_due_background_color, typedValue, true)
            typedValue.data
        }
        newView.background = ColorDrawable(color)
        return newView
    }

    // Destroys the place view and drops the reference, so later lifecycle callbacks skip it
    // through their safe calls.
    override fun onDestroyView(view: View) {
        if (placeSelectionView != null) {
            placeSelectionView!!.onDestroy()
            placeSelectionView = null
        }
        super.onDestroyView(view)
    }

    // Pauses and stops the place view but keeps the reference, so the next onAttach can start it
    // again; then removes the back-stack listener added in onAttach.
    override fun onDetach(view: View) {
        if (placeSelectionView != null) {
            placeSelectionView!!.onPause()
            placeSelectionView!!.onStop()
        }
        (activity as AppCompatActivity?)!!.supportFragmentManager.removeOnBackStackChangedListener(this)
        super.onDetach(view)

    }

    // Search view callbacks
    override fun onQueryTextSubmit(queryText: String): Boolean {
        // Both search callbacks pass the query straight to the base search controller.
        return super.onQueryTextSubmit(queryText!!)
    }

    override fun onQueryTextChange(queryText: String): Boolean {
        return super.onQueryTextChange(queryText!!)
    }
    //--------------------------------------------------

    override fun onRestoreInstanceState(bundle: Bundle) {
        // Keeps the restored bundle for onRestoreViewState and for the place view's onViewCreated
        // calls.
        super.onRestoreInstanceState(bundle)
        restoredInstanceStateBundle = bundle
    }

    // Restores the tags or permission state from the stored bundle; with no stored bundle, neither
    // view is restored and both keep their initial state.
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        if (tagsSelectionView != null) {
            val bundle = restoredInstanceStateBundle
            if (bundle != null) {
                tagsSelectionView!!.restoreState(bundle.getParcelable(Constants.TAG_BUNDLE))
            }
        }

        if (pteSelectionView != null) {
            val bundle = restoredInstanceStateBundle
            if (bundle != null) {
                pteSelectionView!!.restoreState(bundle.getParcelable(Constants.PTE_BUNDLE))
            }
        }


    }

    // The place view writes its own state into the same outgoing bundle before the tags or
    // permission parcelable is added.
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        placeSelectionView?.onSaveInstanceState(bundle)
        if (tagsSelectionView != null) {
            val outBundle = bundle
            outBundle.putParcelable(Constants.TAG_BUNDLE, tagsSelectionView!!.saveState())
            // Tag state goes into the outgoing bundle, which is also kept in this field, and
            // onRestoreViewState reads it back from here. Only one of the tags and PTE views exists for a given edit
            // type, so the two blocks never overwrite each other.
            restoredInstanceStateBundle = outBundle
        }



        // Same as the tags block, under PTE_BUNDLE; for example, a permission editor being saved
        // leaves PTE_BUNDLE and the place view's entries in one bundle, which the field then
        // holds.
        if (pteSelectionView != null) {
            val outBundle = bundle
            outBundle.putParcelable(Constants.PTE_BUNDLE, pteSelectionView!!.saveState())
            restoredInstanceStateBundle = outBundle
        }

    }

    // Factories for the controller arguments: each writes TASK_EDIT_TYPE_KEY, which picks the view
    // and toolbar, plus the keys the matching create method reads.
    companion object {

        /**
         * The description editor's text listener (also EditCallbackRouter's EditListener role):
         * keeps the current text in the controller's args and posts it as a DescriptionEditEvent.
         */
        @JvmStatic
        fun postDescriptionEditEvent(controller: TaskEditDetailsRootController, text: String?) {
            controller.args.putString(Constants.TASK_EDIT_DESCRIPTION_CURRENT_TEXT_KEY, text)
            EventBus.getDefault().post(DescriptionEditEvent(text!!, true))
        }

        /**
         * A true isTaskAssigned routes picks through the asset check, and assignedTaskPlaceId
         * becomes the place id in that asset request.
         */
        fun bundleForCategory(categoryId: String?, subcategoryId: String?, listMode: String?,
                              locationId: String?, workspaceId: String?, isTaskAssigned:
        Boolean, assignedTaskPlaceId: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_CATEGORY_BUNDLE_VALUE)
            bundle.putString(Constants.CATEGORY_KEY_CATEGORY, categoryId)
            bundle.putString(Constants.CATEGORY_KEY_SUBCATEGORY, subcategoryId)
            bundle.putString(Constants.CATEGORY_KEY_LIST_MODE, listMode)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, locationId)
            bundle.putString(Constants.CATEGORY_KEY_WORKSPACE, workspaceId)
            bundle.putBoolean(Constants.TASK_EDIT_IS_TASK_ASSIGNED, isTaskAssigned)
            bundle.putString(Constants.TASK_EDIT_IS_TASK_ASSIGNED_PLACE_ID, assignedTaskPlaceId)
            return bundle
        }

        /**
         * Writes the same category, list mode, location and workspace keys as bundleForCategory
         * under its own type value, without the assigned-task keys.
         */
        fun bundleForCategoryAndWorkspace(categoryId: String?, subcategoryId: String?,
                                          listMode: String, locationId: String, workspaceId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY,
                    Constants.TASK_EDIT_CATEGORY_AND_WORKSPACE_BUNDLE_VALUE)
            bundle.putString(Constants.CATEGORY_KEY_CATEGORY, categoryId)
            bundle.putString(Constants.CATEGORY_KEY_SUBCATEGORY, subcategoryId)
            bundle.putString(Constants.CATEGORY_KEY_LIST_MODE, listMode)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, locationId)
            bundle.putString(Constants.CATEGORY_KEY_WORKSPACE, workspaceId)
            return bundle
        }

        /**
         * The display string becomes the toolbar title; no workspace key is written, so the
         * category list receives a null workspace.
         */
        fun bundleForSubcategory(categoryId: String, subcategoryId: String?, listMode:
        String, subcategoryDisplayString: String, locationId: String, isTaskAssigned:
        Boolean, assignedTaskPlaceId: String?): Bundle {

            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY,
                    Constants.TASK_EDIT_SUBCATEGORY_BUNDLE_VALUE)
            bundle.putString(Constants.CATEGORY_KEY_CATEGORY, categoryId)
            bundle.putString(Constants.CATEGORY_KEY_SUBCATEGORY, subcategoryId)
            bundle.putString(Constants.CATEGORY_KEY_LIST_MODE, listMode)
            bundle.putString(Constants.CATEGORY_KEY_DISPLAY_NAME, subcategoryDisplayString)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, locationId)
            bundle.putBoolean(Constants.TASK_EDIT_IS_TASK_ASSIGNED, isTaskAssigned)
            bundle.putString(Constants.TASK_EDIT_IS_TASK_ASSIGNED_PLACE_ID, assignedTaskPlaceId)
            return bundle
        }

        /**
         * destinationUuid becomes the location id and currentEntityUuid the current selection; a
         * null toolBarTitle keeps the default place title.
         */
        fun bundleForPlaceSelection(destinationUuid: String, currentEntityUuid: String?,
                                    parentLocCoords: DoubleArray?, placeholderType: ArrayList<String>?,
                                    toolBarTitle: String?, isOpenedFromPlaceholder: Boolean, isTaskAssigned:
                                    Boolean, taskCategoryId: String?, isTaskEdit: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_PLACE_BUNDLE_VALUE)
            bundle.putString(Constants.TASK_EDIT_SELECTION_ID_KEY, currentEntityUuid)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, destinationUuid)
            bundle.putDoubleArray(Constants.TASK_EDIT_PLACE_COORDINATES_KEY, parentLocCoords)
            // A non-null placeholder list stops onConfigureToolbar from calling
            // configurePlacesToolbar.
            bundle.putStringArrayList(Constants.TASK_EDIT_PLACE_PLACEHOLDER_TYPE, placeholderType)
            bundle.putBoolean(Constants.TASK_EDIT_OPENED_FROM_PLACEHOLDER, isOpenedFromPlaceholder)
            bundle.putBoolean(Constants.TASK_EDIT_IS_TASK_ASSIGNED, isTaskAssigned)
            bundle.putString(Constants.TASK_EDIT_IS_TASK_ASSIGNED_CATEGORY_ID, taskCategoryId)
            bundle.putString(Constants.TASK_EDIT_PLACE_TOOLBAR_TITLE, toolBarTitle)
            bundle.putBoolean(Constants.TASK_EDIT_PLACE_PROJ_EDIT, isTaskEdit)
            return bundle
        }


        /**
         * With isProjectTask true, onAttach shows this editor with the modal toolbar.
         */
        fun bundleForWorkspace(currentSelection: String, escalationWorkspaceOnly:
        Boolean, currentLocationId: String, isProjectTask: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY,
                    Constants.TASK_EDIT_WORKSPACE_BUNDLE_VALUE)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, currentLocationId)
            bundle.putString(Constants.TASK_EDIT_SELECTION_ID_KEY, currentSelection)
            bundle.putBoolean(Constants.TASK_EDIT_WORKSPACE_ESCALATION_ONLY_KEY, escalationWorkspaceOnly)
            bundle.putBoolean(Constants.IS_PROJECT_TASK_KEY, isProjectTask)
            return bundle
        }

        /**
         * resourceGroouUid is stored as the team selection id; no task team id is written, so
         * createUserSelectionView reads a null team id, and the users-as-residents flag is always
         * false.
         */
        fun bundleForUserSelection(locationId: String, userId: String?, resourceGroouUid: String?,
                                   toolbarTitle: String?, openedFromPlaceholder: Boolean, taskLinkedToPlace: Boolean, isProjectTask:
                                   Boolean): Bundle {

            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY,
                    Constants.TASK_EDIT_ASSIGNEE_BUNDLE_VALUE)
            bundle.putString(Constants.TASK_EDIT_SELECTION_ID_KEY, userId)
            bundle.putString(Constants.TASK_EDIT_TEAM_SELECTION_ID_KEY, resourceGroouUid)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, locationId)
            bundle.putBoolean(Constants.TASK_EDIT_OPENED_FROM_PLACEHOLDER, openedFromPlaceholder)
            bundle.putBoolean(Constants.TASK_EDIT_USERS_AS_RESIDENTS_KEY, false)
            bundle.putString(Constants.TASK_EDIT_ASSIGNEE_TOOLBAR_TITLE, toolbarTitle)
            bundle.putBoolean(Constants.TASK_EDIT_OPENED_FROM_PROJECT_PLACEHOLDER_KEY, taskLinkedToPlace)
            bundle.putBoolean(Constants.TASK_EDIT_OPENED_FROM_PROJECT_TASK_KEY, isProjectTask)
            return bundle
        }

        /**
         * Writes only the type and the selected report id.
         */
        fun bundleForDocumentation(selectedReportUuid: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_DOCUMENTATION_BUNDLE_VALUE)
            bundle.putString(Constants.TASK_EDIT_SELECTION_ID_KEY, selectedReportUuid)
            return bundle
        }

        /**
         * entityUuid is stored under the location key and resolved through ModelProvider when the
         * form list is built.
         */
        fun bundleForFormSelection(entityUuid: String, selectedFormUuid: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_DOCUMENTATION_FORM_BUNDLE_VALUE)
            bundle.putString(Constants.TASK_EDIT_SELECTION_ID_KEY, selectedFormUuid)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, entityUuid)
            return bundle
        }

        /**
         * Same layout as bundleForFormSelection, for the rating list.
         */
        fun bundleForRatingSelection(entityUuid: String, selectedRatingUuid: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_DOCUMENTATION_RATING_BUNDLE_VALUE)
            bundle.putString(Constants.TASK_EDIT_SELECTION_ID_KEY, selectedRatingUuid)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, entityUuid)
            return bundle
        }

        /**
         * The description text stored here is also overwritten by postDescriptionEditEvent on each
         * edit.
         */
        fun bundleForDescription(currentDescriptionText: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_DESCRIPTION_BUNDLE_VALUE)
            bundle.putString(Constants.TASK_EDIT_DESCRIPTION_CURRENT_TEXT_KEY, currentDescriptionText)
            return bundle
        }
        fun bundleForTagsSelection(currentEntityId: String, taskTags: Map<String, Any?>, tagsEntitiesNumber: Int, openMode:
        AssignmentOpenMode): Bundle {
            // Side effect: sets the companion flag shared by all controller instances, true only
            // for Task_Edit; it keeps that value until the next call and is read by onAttach.
            openForInline = (openMode==AssignmentOpenMode.Task_Edit)
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_TAGS_BUNDLE_VALUE)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, currentEntityId)
            bundle.putSerializable(Constants.TAG_VIEW_OPEN_MODE, openMode)
            // The cast requires the map instance itself to be Serializable; any other map makes it
            // throw ClassCastException.
            bundle.putSerializable(Constants.TAGS_KEY, taskTags as Serializable)
            bundle.putInt(Constants.TAGS_ENTITIES_NUMBER, tagsEntitiesNumber)
            return bundle
        }

        /**
         * Uses the resident-reported type with the users-as-residents flag set, so the user list
         * shows residents.
         */
        fun bundleForResidentSelection(locationId: String, selectedResidentId: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_RESIDENT_REPORTED_VALUE)
            bundle.putString(Constants.TASK_EDIT_SELECTION_ID_KEY, selectedResidentId)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, locationId)
            bundle.putBoolean(Constants.TASK_EDIT_USERS_AS_RESIDENTS_KEY, true)
            return bundle
        }

        /**
         * The same Serializable cast rule applies to the residents map.
         */
        fun bundleForResidentsSelection(residents: Map<String, List<String>>, existingResidentIdsString: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_RESIDENTS_BUNDLE_VALUE)
            bundle.putSerializable(Constants.RESIDENTS_VALUE, residents as Serializable)
            bundle.putString(Constants.RESIDENTS_CURRENT_SELECTED, existingResidentIdsString)
            return bundle
        }

        /**
         * The permission is stored as its usableName string and read back through
         * EntryPermission.forValue; the open mode may be null here, but createPTESelectionView
         * casts it without a null check.
         */
        fun bundleForPTESelection(entryPref: EntryPermission, entryInstructions: String?, openMode: AssignmentOpenMode?, startForUpdate: Boolean): Bundle {

            val bundle = Bundle()
            val taskEditType = Constants.TASK_EDIT_PTE_BUNDLE_VALUE

            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, taskEditType)
            bundle.putString(Constants.PTE_PREFERENCE_VALUE, entryPref.usableName())
            bundle.putString(Constants.PTE_ENTRY_INSTRUCTIONS_VALUE, entryInstructions)
            bundle.putSerializable(Constants.PTE_OPEN_MODE, openMode)
            bundle.putBoolean(Constants.PTE_STARTED_FOR_UPDATE_VALUE, startForUpdate)
            return bundle
        }

        /**
         * Writes only the task id and the appointment-preference type.
         */
        fun bundleForAppointmentPreferences(taskId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_ID_KEY, taskId)
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, Constants.TASK_EDIT_APPOINTMENT_PREFERENCE_BUNDLE_VALUE)
            return bundle
        }

        /**
         * The caller supplies the edit type, together with the location, task id and
         * advanced-scheduling flag.
         */
        fun bundleForSchedule(locationId: String, taskId: String, taskEditType: String,
                              hasAdvancedSchedule: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, taskEditType)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, locationId)
            bundle.putString(Constants.TASK_ID_KEY, taskId)
            bundle.putBoolean(Constants.TASK_EDIT_ADVANCED_SCHEDULING_ENABLED_FOR_LOCATION_KEY, hasAdvancedSchedule)
            return bundle
        }

        /**
         * Writes both team ids, the display name used as the toolbar title, the current member id
         * and the placeholder flag.
         */
        fun bundleForTeamMemberSelection(tasksTeamId: String, teamMemberDisplayString:
        String, locationId: String, teamMemberId: String, teamIdOnTaskLead: String?, isOpenedFromPlaceholder:
                                         Boolean): Bundle {

            val bundle = Bundle()
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY,
                    Constants.TASK_EDIT_TEAM_BUNDLE_VALUE)
            bundle.putString(Constants.TASK_EDIT_TEAM_ID_KEY, tasksTeamId)
            bundle.putString(Constants.TASK_EDIT_TEAM_SELECTION_DISPLAY_NAME_KEY, teamMemberDisplayString)
            bundle.putString(Constants.TASK_EDIT_LOCATION_ID_KEY, locationId)
            bundle.putString(Constants.TASK_EDIT_SELECTION_ID_KEY, teamMemberId)
            bundle.putString(Constants.TASK_EDIT_TEAM_SELECTION_ID_KEY, teamIdOnTaskLead)
            bundle.putBoolean(Constants.TASK_EDIT_OPENED_FROM_PLACEHOLDER, isOpenedFromPlaceholder)
            return bundle
        }

        /**
         * The caller supplies the edit type; only the task id goes with it.
         */
        fun getProjectResidentEditBundle(taskEditType: String, taskId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.TASK_ID_KEY, taskId)
            bundle.putString(Constants.TASK_EDIT_TYPE_KEY, taskEditType)
            return bundle
        }

        /**
         * Writes the flag into the given bundle in place and returns that same instance, so it can
         * wrap any factory call.
         */
        fun setBundleAsTrueEditMode(bundle : Bundle, rootForInline: Boolean) : Bundle{
            bundle.putBoolean(Constants.TASK_EDIT_IS_TRUE_EDIT_MODE_KEY, rootForInline)
            return bundle
        }

        /**
         * A single companion value for every controller instance, not a per-bundle argument; only
         * bundleForTagsSelection changes it.
         */
        private var openForInline: Boolean? = false
    }
}
