/*
 * Lets the user pick what replaces the current asset: either an existing on-site asset found
 * through search, or a new asset described by three text fields. It also records what happens to
 * the old asset: taken off site with an inactive status, or moved to another place. Option rows
 * are wired to listener objects built with this fragment and an index. updateSourceSelection and
 * updateTakenOffSelection sync the radio buttons, visibility and flags, and both end in
 * updateSubmitState, which enables the bottom button only when the source side and the status side
 * are both satisfied. Pressing the button builds ReplacedBy and ReplacedUpdates and checks the old
 * asset's task links, then either submits at once or asks through a dialog first. The host
 * ReplaceAssetActivity supplies navArgs and the view model that holds the asset and the pending
 * request.
 */
package com.obmevia.sightplanmobile.assets.replacement

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import databinding.ReplaceAssetBinding
import app.assetcreate.details.LambdaObserverAdapter
import app.asset.images.AssetTaskRepository
import app.database2.ModelRepository
import app.solsano.SimpleBottomButtonViewData
import app.status.TwoButtonDialogParams
import app.toolbar.NavigationItem
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarTitleConfig
import app.assets.viewmodel.AssetFieldsTextWatcher
import app.assets.viewmodel.AssetResponseConsumer
import app.assets.viewmodel.AssetStatusClickListener
import app.assets.viewmodel.OpenAssetSearchClickListener
import app.assets.viewmodel.ReplaceAssetCallback2 as ReplaceAssetCallback
import app.assets.viewmodel.ReplaceAssetClickListener2 as ReplaceAssetClickListener
import app.assets.viewmodel.ReplaceAssetObserver2 as ReplaceAssetObserver
import app.assets.viewmodel.AssetReplaceViewModel as ReplaceAssetViewModel
import app.assets.viewmodel.TaskOption
import com.obmevia.sightplanlib.model.asset.AssetFeatureMetricsPayload
import com.obmevia.sightplanlib.model.asset.AssetReplaceNewAssetRequest
import com.obmevia.sightplanlib.model.asset.AssetReplaceRequest
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.ReplacedBy
import com.obmevia.sightplanlib.model.asset.ReplacedUpdates
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTag
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagHelper
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.SoftKeyboard
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.fragments.AssetRemovalStatusDialogFragment
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.dialogs.AssetLinkRemoveDialog
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.SimpleBottomButtonClickHandler
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import android.os.Bundle
import android.content.DialogInterface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale

class ReplaceAssetFragment :
    ToolbarFragment(),
    SimpleBottomButtonClickHandler,
    OneButtonBaseDialogFragment.OneButtonDialogListener,
    AssetRemovalStatusDialogFragment.AssetRemovalStatusInterface,
    SoftKeyboard.SoftKeyboardListener,
    AssetLinkRemoveDialog.AssetLinkRemoveDialogInterface,
    MoveAssetReplaceDialog.ChooseActionMoveDialogInterface {

    /**
     * Built in onCreateView; onBottomButtonClick queries it for the task links of the current
     * asset at the navArgs location.
     */
    lateinit var repository: AssetTaskRepository

    /**
     * Set only on the on-site path from assetForReplacement.id and stays null for a new asset;
     * submitReplacement passes it only into the on-site AssetReplaceRequest.
     */
    var replacementAssetId: String? = null
    /**
     * Assigned in onBottomButtonClick before any dialog opens; onActionChosen and
     * onPositiveClicked read both, so calling them before the button was pressed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var replaceUpdate: ReplacedUpdates
    lateinit var replaceAsset: ReplacedBy

    lateinit var binding: ReplaceAssetBinding
    /**
     * Assigned from binding in onViewCreated; the two update methods write isChecked on these four
     * buttons, so they must not run earlier.
     */
    lateinit var check_onsite: AppCompatRadioButton
    lateinit var check_new_asset: AppCompatRadioButton
    lateinit var taken_off_site_check: AppCompatRadioButton
    lateinit var moved_check: AppCompatRadioButton
    /**
     * Result of the latest task link query; null or empty makes onBottomButtonClick submit without
     * a dialog.
     */
    var assetLinks: List<*>? = null

    lateinit var viewModel_AssetReplacement: ReplaceAssetViewModel

    /**
     * Loaded in onViewCreated for the navArgs asset and location; becomes the submitted status
     * when the asset is moved.
     */
    lateinit var currentStatusTag: SPAssetStatusTag
    lateinit var statusTagHelper: AssetStatusTagHelper
    /**
     * First entry of the alphabetical inactive list; it is the status preselected for taken off
     * site.
     */
    lateinit var defaultStatusTag: StatusTag

    /**
     * Read only in the on-site branch of onBottomButtonClick, which needs it initialized with a
     * non-null name.
     */
    lateinit var assetForReplacement: SPFullAsset
    /**
     * Read only when the asset is moved; its docId becomes the placeId of ReplacedUpdates.
     */
    lateinit var placeForReplacement: SPPlace
    /**
     * Holds either defaultStatusTag (from updateTakenOffSelection) or the tag picked in
     * onRemovalStatusSelected; submitted when taken off site.
     */
    lateinit var statusForReplacement: StatusTag

    /**
     * Inputs to updateSubmitState. The source side uses onSiteTextFilled or newAssetFieldsValid,
     * and the status side uses statusSelected or statusValid.
     */
    var onSiteTextFilled = false
    var statusSelected = false
    var statusValid = false
    var newAssetFieldsValid = false

    /**
     * Handed to ToolbarBinder, which subscribes in onCreateView; a PublishSubject does not replay,
     * so that subscription must exist before onViewCreated emits the config and title.
     */
    val toolbarConfigSubject: PublishSubject<ToolbarConfig> = PublishSubject.create()
    val titleSubject: PublishSubject<ToolbarTitleConfig> = PublishSubject.create()
    /**
     * Created in onResume and disposed in onPause, so it is null while the fragment is paused.
     */
    var keyboardObserver: SoftKeyboardHelper? = null
    /**
     * Both start true, so the first layout shows the on-site search and the taken off site choice
     * with the default status.
     */
    var isTakenOffSite: Boolean = true
    var isOnSite: Boolean = true

    /**
     * Scans the inactive statuses for a matching tagId; if nothing matches, the flags,
     * statusForReplacement and the text are left as they were.
     */
    override fun onRemovalStatusSelected(statusTagId: String, assetId: String) {
        for (tag in statusTagHelper.inactiveStatusesAlphabeticalOrder) {
            if (tag.tagId != statusTagId) {
                continue
            }
            statusSelected = true
            // updateSubmitState reads only the flags, so calling it before statusForReplacement is
            // assigned does not change the result.
            updateSubmitState()
            statusForReplacement = tag
            binding.statusText.setText(tag.displayName())
            break
        }
    }

    /**
     * UPDATE_PLACE_TASK_BTN submits "update-place"; every other option submits "close-tasks".
     */
    override fun onActionChosen(optionValue: TaskOption) {
        if (optionValue == TaskOption.UPDATE_PLACE_TASK_BTN) {
            submitReplacement(replaceAsset, replaceUpdate, replacementAssetId, "update-place")
        } else {
            submitReplacement(replaceAsset, replaceUpdate, replacementAssetId, "close-tasks")
        }
    }

    /**
     * Inflates the layout, hides the activity's own content view and starts the toolbar binding; a
     * host other than ReplaceAssetActivity makes the cast throw ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.replace_asset_fragment_layout, container, false)
        (requireActivity() as ReplaceAssetActivity).hideContentView()
        val toolbarBinder = ToolbarBinder(binding.toolbarInclude.obmeviaToolbar, toolbarConfigSubject, titleSubject)
        toolbarController = toolbarBinder
        toolbarBinder.subscribe()
        ObmeViaMobileApp.getInstance()
        AppAccess.getDataStorageComponent(requireContext())
        repository = AssetTaskRepository(ModelRepository())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken from the host activity, so this fragment and the activity use the same view model
        // instance.
        viewModel_AssetReplacement = (requireActivity() as ReplaceAssetActivity).viewModel

        // The 8 passed here is in dp and converted to pixels by Device.dpToPx.
        val title = ToolbarTitleConfig(getString(R.string.replace_asset), Device.dpToPx(8), null)
        val nav = NavigationItem(R.drawable.toolbar_back_arrow, ReplaceAssetClickListener(this, 0))
        val toolbarConfig = ToolbarConfig(nav, null, null)

        toolbarConfigSubject.onNext(toolbarConfig)
        titleSubject.onNext(title)

        val navArgs = (requireActivity() as ReplaceAssetActivity).navArgs
        val inactiveStatusTagIdsArgs = (requireActivity() as ReplaceAssetActivity).navArgs

        // Each option row gets its own listener index: 1 on site, 2 new, 3 taken off site, 4
        // moved; index 0 belongs to the toolbar back arrow.
        binding.onSiteOption.setOnClickListener(ReplaceAssetClickListener(this, 1))
        binding.newAssetOption.setOnClickListener(ReplaceAssetClickListener(this, 2))

        binding.takenOffSiteOption.setOnClickListener(ReplaceAssetClickListener(this, 3))
        binding.movedOption.setOnClickListener(ReplaceAssetClickListener(this, 4))

        // This location id drives the asset search listeners, status loading and status picking.
        val locationId = inactiveStatusTagIdsArgs.locationId

        binding.onSiteSearch.setOnClickListener(
            OpenAssetSearchClickListener(
                locationId,
                this,
                0
            )
        )

        binding.onSiteText.setOnClickListener(
            OpenAssetSearchClickListener(
                locationId,
                this,
                1
            )
        )

        val placeIdArgs = navArgs.assetId
        // The !! throws NullPointerException if the view model finds no status tag for this asset
        // and location.
        currentStatusTag = viewModel_AssetReplacement.loadStatusTag(placeIdArgs, locationId)!!
        statusTagHelper = AssetStatusTagHelper(currentStatusTag, "")
        // Index 0 throws IndexOutOfBoundsException if the helper yields no inactive statuses.
        defaultStatusTag = statusTagHelper.inactiveStatusesAlphabeticalOrder[0]

        binding.statusInput.setOnClickListener(
            AssetStatusClickListener(
                this,
                placeIdArgs,
                locationId,
                0
            )
        )

        binding.statusText.setOnClickListener(
            AssetStatusClickListener(
                this,
                placeIdArgs,
                locationId,
                1
            )
        )

        binding.assetFields.clearIcon.setOnClickListener(ReplaceAssetClickListener(this, 5))

        // Values written under "assetId" and "assetIdNew" into this back stack entry's saved state
        // reach the callbacks; observing with viewLifecycleOwner stops delivery once the view is
        // destroyed.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("assetId")
            ?.observe(viewLifecycleOwner, LambdaObserverAdapter(ReplaceAssetCallback(this, 0), 5))

        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("assetIdNew")
            ?.observe(viewLifecycleOwner, LambdaObserverAdapter(ReplaceAssetCallback(this, 1), 5))

        val titleInput = binding.assetFields.assetIdEditText
        val descriptionInput = binding.assetFields.cadMakeEt
        val noteInput = binding.assetFields.cadModelEt

        // Each watcher receives the other two fields, this fragment and its own field, so it can
        // see all three values whenever one changes; the final argument tells the watchers apart.
        titleInput.addTextChangedListener(
            AssetFieldsTextWatcher(
                descriptionInput,
                noteInput,
                this,
                titleInput,
                0
            )
        )

        descriptionInput.addTextChangedListener(
            AssetFieldsTextWatcher(
                titleInput,
                noteInput,
                this,
                descriptionInput,
                1
            )
        )

        noteInput.addTextChangedListener(
            AssetFieldsTextWatcher(
                titleInput,
                descriptionInput,
                this,
                noteInput,
                2
            )
        )

        // Both view model streams feed ReplaceAssetCallback with indexes 2 and 3, tied to the view
        // lifecycle.
        val assetResponseData = viewModel_AssetReplacement.serialNumberLiveData

        assetResponseData.observe(viewLifecycleOwner, LambdaObserverAdapter(ReplaceAssetCallback(this, 2), 5))

        val statusTagLiveData = viewModel_AssetReplacement.uploadState

        statusTagLiveData.observe(viewLifecycleOwner, LambdaObserverAdapter(ReplaceAssetCallback(this, 3), 5))

        viewModel_AssetReplacement.replacedAsset.observe(viewLifecycleOwner, ReplaceAssetObserver(this, 1))

        binding.onSiteItemListName.text = getString(R.string.on_site)
        // The radio fields are assigned here, before updateSourceSelection and
        // updateTakenOffSelection read them.
        check_onsite = binding.onSiteRadioButton

        binding.newAssetItemListName.text = getString(R.string.new_)
        check_new_asset = binding.newAssetRadioButton

        binding.takenOffSiteItemListName.text = getString(R.string.replace_off_site)
        taken_off_site_check = binding.takenOffSiteRadioButton

        binding.movedDiffeerentPlaceItemListName.text = getString(R.string.move_to_here)
        moved_check = binding.movedDiffeerentPlaceRadioButton

        binding.statusInput.hint = getString(R.string.select_status)
        binding.statusLabel.text = getString(R.string.status)

        // Source first, then status; updateTakenOffSelection sets statusSelected to true, because
        // taken off site is the starting state.
        updateSourceSelection()
        updateTakenOffSelection()

        // Runs after both updates, so the button starts disabled even if restored on-site text
        // already satisfied updateSubmitState.
        disableSubmitButton()

        binding.bottomButton.setClickHandler(this)

    }

    /**
     * Syncs the two source radio buttons with isOnSite, shows the matching input area and
     * refreshes the button state.
     */
    fun updateSourceSelection() {
        if (isOnSite) {
            check_onsite.isChecked = true
            check_new_asset.isChecked = false
            // Only sets the flag to true; empty text leaves whatever value it held before.
            if (!binding.onSiteText.text.isNullOrEmpty()) {
                onSiteTextFilled = true
            }
            binding.onSiteSearch.visibility = View.VISIBLE
            binding.assetFields.rootLayout.visibility = View.GONE
        } else {
            check_onsite.isChecked = false
            check_new_asset.isChecked = true
            // Leaving on-site mode clears the on-site flag, so switching back depends on the text
            // check above.
            onSiteTextFilled = false
            val title = binding.assetFields.assetIdEditText.text
            val description = binding.assetFields.cadMakeEt.text
            val note = binding.assetFields.cadModelEt.text
            // For example, title "A1", description empty and note "X" sets newAssetFieldsValid to
            // false; this branch never sets it to true.
            if (title.isNullOrEmpty() || description.isNullOrEmpty() || note.isNullOrEmpty()) {
                newAssetFieldsValid = false
            }
            binding.onSiteSearch.visibility = View.GONE
            binding.assetFields.rootLayout.visibility = View.VISIBLE
        }
        updateSubmitState()
    }

    /**
     * Taken off site preselects the default inactive status and hides the status row, so
     * statusSelected is true without user input. Moved clears statusSelected until a place is
     * chosen through the shared selectedPlace observer.
     */
    fun updateTakenOffSelection() {
        // Taken off site: the default inactive status is filled in and the status row is hidden.
        if (isTakenOffSite) {
            taken_off_site_check.isChecked = true
            moved_check.isChecked = false
            statusValid = false
            binding.statusInput.hint = getString(R.string.select_status)
            binding.statusLabel.text = getString(R.string.status)
            binding.statusText.setText(defaultStatusTag.displayName())
            statusSelected = true
            statusForReplacement = defaultStatusTag
            binding.statusRow.visibility = View.GONE
        } else {
            taken_off_site_check.isChecked = false
            moved_check.isChecked = true
            binding.statusInput.hint = getString(R.string.select_place_status)
            binding.statusLabel.text = getString(R.string.move_to)
            // Clearing earlier observers first keeps repeated switches to moved from stacking
            // several ReplaceAssetObserver instances on selectedPlace.
            statusSelected = false
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.selectedPlace.removeObservers(viewLifecycleOwner)
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.selectedPlace.observe(
                viewLifecycleOwner,
                ReplaceAssetObserver(
                    this,
                    0
                )
            )
        }
        updateSubmitState()
    }

    /**
     * For example, isOnSite true with onSiteTextFilled and statusSelected true enables the button;
     * isOnSite false with newAssetFieldsValid false keeps it disabled whatever the status flags
     * say.
     */
    fun updateSubmitState() {
        if ((if (isOnSite) onSiteTextFilled else newAssetFieldsValid) && (statusSelected || statusValid)) {
            val context = requireContext()
            val value = TypedValue()
            // Resolves the theme's extendedColors attribute to a resource id for the enabled
            // button colour.
            context.theme.resolveAttribute(R.attr.extendedColors, value, true)
            binding.bottomButton.setState(
                SimpleBottomButtonViewData(
                    R.string.replace_button,
                    R.drawable.toolbar_check,
                    true,
                    value.resourceId,
                    false
                )
            )
            // Reattaches this fragment as click handler each time the button is enabled.
            binding.bottomButton.setClickHandler(this)
        } else {
            disableSubmitButton()
        }
    }

    /**
     * Shows the same label with a different icon, the secondary text colour and the enabled
     * argument false.
     */
    fun disableSubmitButton() {
        val context = requireContext()
        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.textColorSecondary, value, true)
        binding.bottomButton.setState(
            SimpleBottomButtonViewData(
                R.string.replace_button,
                R.drawable.replace_asset_fragment,
                false,
                value.resourceId,
                false
            )
        )
    }

    /**
     * Builds the replacement description and the status/place update, then submits or asks first,
     * depending on whether the old asset has task links.
     */
    override fun onBottomButtonClick(view: View) {
        val assetName: String
        val assetMake: String?
        val assetModel: String?
        val assetIdSet: SPFullAsset.AssetIdSet

        val noLinks: Boolean

        val status: String?
        val tagTableId: String?
        val placeId: String?

        if (!isOnSite) {
            // The !! throws if either EditText reports null text.
            assetMake = binding.assetFields.cadMakeEt.text!!.toString()
            assetModel = binding.assetFields.cadModelEt.text!!.toString()

            // The current asset's location selects which asset type collection is loaded; a null
            // location or collection throws.
            val place = getCurrentAsset().locationId!!

            val database = ModelRepository()
            val repo = AssetTypeRepositoryImpl(database)

            // rootTypes and typeRoots map each top-level type to its subtypes; the string maps key
            // names, icons and child ids by display name or id.
            val rootTypes = HashMap<SPAssetType, MutableSet<SPAssetType>>()
            val typeRoots = HashMap<SPAssetType, MutableList<SPAssetType>>()
            val typeIcons = HashMap<String, String>()
            val assetTypeNames = HashMap<String, MutableList<String>>()
            val assetTypeRoots = HashMap<String, MutableList<String>>()
            val typeRevised = HashMap<String, String>()

            val allAssetTypesCollection = repo.getAllAssetTypesCollection(place)!!

            val allAssetTypes = allAssetTypesCollection.allAssetTypes

            // The !! throws if the default locale list has no first entry.
            val currentLanguage =
                LocaleListCompat.getDefault()[0]!!.language

            for (type in allAssetTypes) {
                // Only entries whose type is "type" become roots, each starting with empty
                // collections that the next loop fills.
                if (type.type == "type") {
                    val subtypes = HashSet<SPAssetType>()
                    val typeRootTypes = ArrayList<SPAssetType>()
                    val typeNames = ArrayList<String>()
                    val typeParentIds = ArrayList<String>()

                    rootTypes[type] = subtypes
                    typeRoots[type] = typeRootTypes
                    assetTypeNames[type.getDisplayName(currentLanguage)] = typeNames
                    assetTypeRoots[type.id] = typeParentIds
                }
            }

            // Group every subtype under its parent asset type
            for (type in allAssetTypes) {
                // Icons are keyed by display name, so two types with the same name keep the icon
                // of the later one; a missing icon is stored as "".
                typeIcons[type.getDisplayName(currentLanguage)] = type.iconId ?: ""

                // Subtypes with a null parentId, or a parent id the collection cannot resolve, are
                // skipped.
                if (type.type == "subtype") {
                    val rootTypeId = type.parentId

                    if (rootTypeId != null) {
                        val rootType = allAssetTypesCollection.getAssetTypeForId(rootTypeId)

                        if (rootType != null) {
                            val subTypes = rootTypes[rootType] ?: HashSet()

                            val subTypesList = typeRoots[rootType] ?: ArrayList()

                            val updatedAssetNames = assetTypeNames[rootType.getDisplayName(currentLanguage)] ?: ArrayList()
                            val updatedAssetParentIds = assetTypeRoots[rootTypeId] ?: ArrayList()

                            updatedAssetNames.add(type.getDisplayName(currentLanguage))
                            subTypes.add(type)
                            updatedAssetParentIds.add(type.id)
                            subTypesList.add(type)

                            assetTypeNames[rootType.getDisplayName(currentLanguage)] = updatedAssetNames
                            assetTypeRoots[rootTypeId] = updatedAssetParentIds

                            rootTypes[rootType] = subTypes
                            typeRoots[rootType] = subTypesList
                        }
                    }
                }
            }

            // The !! throws if the stored asset has no subtype.
            val savedAssetSubtypeId = (requireActivity() as ReplaceAssetActivity).viewModel.asset.assetSubtype!!
            // Unlike the lookup above, this one falls back to English when the locale list has no
            // first entry.
            val language = LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language

            // If no type matches the saved subtype id, this stays "" and the name ends in a space,
            // for example "Acme X2 ".
            var assetSubtypeText: String? = ""

            for (tagType in allAssetTypes) {
                if (tagType.id == savedAssetSubtypeId) {
                    assetSubtypeText = tagType.getDisplayName(language)
                    break
                }
            }

            // For example, make "Acme", model "X2" and subtype "Boiler" give "Acme X2 Boiler".
            assetName = "$assetMake $assetModel $assetSubtypeText"

            // A new asset only carries a client id, taken from the asset id field.
            assetIdSet = SPFullAsset.AssetIdSet(SPFullAsset.AssetIdSet.ClientAssetId(null, null, binding.assetFields.assetIdEditText.text.toString()))

        } else {
            // On site: name, make, model and client id come from the chosen existing asset, and
            // its id becomes replacementAssetId.
            assetName = assetForReplacement.name!!
            assetMake = assetForReplacement.make
            assetModel = assetForReplacement.model
            assetIdSet = SPFullAsset.AssetIdSet(SPFullAsset.AssetIdSet.ClientAssetId(null, null, assetForReplacement.assetIds?.client?.id))
            replacementAssetId = assetForReplacement.id
        }

        // Looks up task links of the asset being replaced; the result decides whether a
        // confirmation dialog is needed.
        assetLinks = repository.queryAssetTasks((requireActivity() as ReplaceAssetActivity).navArgs.locationId, getCurrentAsset().id!!)
        if (assetLinks.isNullOrEmpty()) {
            noLinks = true
        } else {
            noLinks = false
        }

        // Moved sends the current status tag and the chosen place's docId; taken off site sends
        // the selected inactive status and a null place.
        if (!isTakenOffSite) {
            status = currentStatusTag!!.tagId
            tagTableId = currentStatusTag!!.getSourceTagTableId()
            // Throws if placeForReplacement was never set or has no docId.
            placeId = placeForReplacement!!.docId()!!
        } else {
            status = statusForReplacement!!.tagId
            tagTableId = statusForReplacement!!.getSourceTagTableId()
            placeId = null
        }

        replaceAsset = ReplacedBy(
            assetName,
            assetMake,
            assetModel,
            assetIdSet
        )

        replaceUpdate = ReplacedUpdates(
            placeId,
            status,
            tagTableId
        )

        // Without task links there is nothing to resolve, so the replacement goes out at once with
        // "close-tasks".
        if (noLinks) {
            submitReplacement(
                replaceAsset,
                replaceUpdate,
                replacementAssetId,
                "close-tasks"
            )
        } else {
            // An empty placeId means taken off site. That dialog's positive click submits
            // "unlink-asset". The move dialog's choice goes through onActionChosen instead.
            if (placeId.isNullOrEmpty()) {
                // Two-button dialog for taken off site: positive reaches onPositiveClicked,
                // negative cancels.
                val params = TwoButtonDialogParams(
                    R.string.replace_asset_fragment,
                    R.string.asset_remain_job,
                    R.string.asset_check_links,
                    R.string.multi_callback_handler_neutral_res_id,
                    R.style.B
                )
                val dialog = AssetLinkRemoveDialog.newInstance(params)
                dialog.setListener(this)
                dialog.show(parentFragmentManager, "removedAssetLink")
            } else {
                // The move dialog receives its parameters in arguments under "dialogInfo", with
                // this fragment as listener.
                val params = OneButtonDialogParams(
                    R.string.are_you_sure,
                    null,
                    R.string.multi_callback_handler_neutral_res_id,
                    R.style.TaskEditDetailsRootControllerOneButtonDialogParams
                )
                val dialog = MoveAssetReplaceDialog()
                val args = Bundle()
                args.putParcelable("dialogInfo", params)
                dialog.arguments = args
                dialog.setListener(this)
                dialog.show(parentFragmentManager, "movedAssetLink")
            }
        }
    }

    /**
     * Hides the bottom button while the soft keyboard is shown and brings it back in
     * onKeyboardHidden.
     */
    override fun onKeyboardShown() {
        binding.bottomButton.root.visibility = View.GONE
    }

    override fun onKeyboardHidden() {
        binding.bottomButton.root.visibility = View.VISIBLE
    }

    /**
     * Submits the values prepared in the last onBottomButtonClick with the action "unlink-asset".
     */
    override fun onPositiveClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        submitReplacement(
            replaceAsset,
            replaceUpdate,
            replacementAssetId,
            "unlink-asset"
        )
    }

    /**
     * Negative cancels the dialog, while onButtonClicked dismisses it; no replacement is submitted
     * either way.
     */
    override fun onNegativeClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        dialogInterface.cancel()
    }

    override fun onButtonClicked(dialogInterface: DialogInterface, which: Int, vararg otherArgs: Any?) {
        dialogInterface.dismiss()
    }

    /**
     * Tearing the helper down on pause and rebuilding it on resume stops callbacks while paused
     * and avoids registering this listener twice.
     */
    override fun onPause() {
        super.onPause()
        keyboardObserver?.removeListener(this)
        keyboardObserver?.dispose()
        keyboardObserver = null
    }

    override fun onResume() {
        super.onResume()
        val helper = SoftKeyboardHelper(binding.root)
        keyboardObserver = helper
        helper.addListener(this)
    }

    /**
     * id reaches both requests. The on-site request is not sent from here; the view model is
     * refreshed instead.
     */
    fun submitReplacement(
        replacedBy: ReplacedBy,
        replacedUpdates: ReplacedUpdates,
        replacementAssetId: String?,
        id: String
    ) {
        // New-asset path: the second request argument is always true here and always false in the
        // on-site branch.
        if (!isOnSite) {
            val isMoved = !isTakenOffSite
            val isNewAsset = viewModel_AssetReplacement.isNewAsset
            val newAssetData =
                AssetReplaceNewAssetRequest(id, !isOnSite, replacedBy, isMoved, replacedUpdates, AssetFeatureMetricsPayload(isNewAsset))
            // The request and the current asset are stored on the view model first, because the
            // API call below reads both from it.
            viewModel_AssetReplacement.assetReplaceNewAssetRequest = newAssetData

            viewModel_AssetReplacement.asset = getCurrentAsset()

            val viewModel = viewModel_AssetReplacement
            // The disposable joins the view model's composite so it can be disposed with it;
            // doOnSuccess (index 6) runs before the success consumer (index 9), and errors go to
            // index 10, all on an io thread because there is no observeOn.
            viewModel.compositeDisposable.add(
                viewModel.apiService.replaceAssetNewAsset(
                    viewModel.asset.id!!, viewModel.assetReplaceNewAssetRequest
                ).doOnSuccess(AssetResponseConsumer(viewModel, 6))
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        AssetResponseConsumer(viewModel, 9),
                        AssetResponseConsumer(viewModel, 10)
                    )
            )
        } else {
            // On-site path: the request carries replacementAssetId instead of ReplacedBy and is
            // only stored before refreshUi.
            val isMoved = !isTakenOffSite
            val isNewAsset = viewModel_AssetReplacement.isNewAsset
            val oldAssetData =
                AssetReplaceRequest(id, !isOnSite, replacementAssetId, isMoved, replacedUpdates, AssetFeatureMetricsPayload(isNewAsset))
            viewModel_AssetReplacement.assetReplaceRequest = oldAssetData

            viewModel_AssetReplacement.asset = getCurrentAsset()

            viewModel_AssetReplacement.refreshUi()
        }
    }

    /**
     * Reads the activity view model's asset on each call, so it always returns what is stored
     * there at that moment.
     */
    fun getCurrentAsset(): SPFullAsset {
        return (requireActivity() as ReplaceAssetActivity).viewModel.asset
    }

    /**
     * Required by an implemented interface; option selections cause no action here.
     */
    override fun onOptionSelected(position: Int) {}
}
