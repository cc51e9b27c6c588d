/*
 * Runs an asset create or edit form tied to a partner service, reading a shared AssetFormViewModel
 * and a MelteLixViewModel from the host activity and showing one of two field layouts, chosen once
 * from isSubmitting. Results from other destinations arrive through the assetEdit back stack
 * entry's saved state handle under "melteLixFile" and "makeSelected". Each result resets fields
 * and the shared flags that isSubmitEnabled combines. The dialog callbacks clear those flags and
 * reach the camera through openCamera. submitSerialNumber locks the form, builds request bodies
 * from it and uploads them through the view model's service on the io scheduler, with results
 * observed on the main thread.
 */
package app.assetcreate.details

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import app.R
import app.asset.AssetFormViewModel
import app.asset.images.AssetTaskRepository
import app.meltelix.MelteLixInfoData
import app.meltelix.MelteLixResponseConsumer
import app.meltelix.MelteLixViewModel
import app.databinding.ItemEditBinding
import app.database2.ModelRepository
import app.epoxy.rows.FieldTextWatcher
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.tags.areTagsEnabledForLocation
import com.obmevia.sightplanlib.model.user.SPUserManager
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.PendingAssetValidityState
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.MelteLixDialogFragment
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.MelteLixSerialDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import timber.log.Timber

/**
 * Receives the photo dialog's three options and the serial dialog's choice through the listener
 * interfaces; each callback uses binding and requireActivity, so it must run while the view
 * exists.
 */
class MelteLixFragment : Fragment(), MelteLixDialogFragment.MelteLixListener,
    MelteLixSerialDialog.MelteLixSerialListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; every use goes through !!, so any call
     * outside that window throws NullPointerException.
     */
    var binding: ItemEditBinding? = null
    /**
     * These three are assigned in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseViewModel: AssetFormViewModel
    lateinit var melteLixViewModel: MelteLixViewModel
    lateinit var serialHelper: AssetTaskRepository
    /**
     * Reset to false when a make is selected; isSubmitEnabled returns false while it is false.
     */
    var serialValid = false
    /**
     * Another requirement of isSubmitEnabled.
     */
    var photoAttached = false
    /**
     * Filled from validAssetTypeResponse only when that list is non-null and non-empty; otherwise
     * it stays empty.
     */
    var assetTypeIds: List<String> = emptyList()
    var serialEntered = false
    var serialFocused = false
    /**
     * Set true when a new file result arrives; onSerialOptionSelected clears it, and while it is
     * true submission is blocked.
     */
    var photoDeleted = false
    /**
     * Cleared by onSecondaryOption and onSerialOptionSelected; when true, both result observers
     * run those two handlers, and isSubmitEnabled returns false.
     */
    var serialDeleted = false
    /**
     * A snapshot of isSubmitting taken once per view creation; later changes in the view model do
     * not switch the layout.
     */
    var riskEnabled = false
    /**
     * Kept as one instance so onDestroyView can remove the exact listener that onViewCreated
     * added.
     */
    val serialTextWatcher: TextWatcher = FieldTextWatcher(this, 3)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = ItemEditBinding.inflate(inflater, container, false)
        // Throws ClassCastException if the host activity does not implement
        // AssetCreateEditViewModelSource.
        baseViewModel = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
        binding!!.setPresenter(baseViewModel)
        // Any host that is not a CreateAssetActivity is cast to EditAssetActivity, so a third host
        // type throws ClassCastException.
        melteLixViewModel =
            if (activity is CreateAssetActivity) (activity as CreateAssetActivity?)!!.assetPartnertViewModel else (activity as EditAssetActivity?)!!.assetPartnertViewModel
        // isNullOrEmpty on the safe-call chain covers a null response, a null list and an empty
        // list, which is what lets the next line use !!.
        if (!melteLixViewModel.validAssetTypeResponse?.asset_type_ids.isNullOrEmpty()) {
            assetTypeIds = melteLixViewModel.validAssetTypeResponse?.asset_type_ids!!
        }
        riskEnabled = melteLixViewModel.isSubmitting
        // The two branches are mirror images: risk mode shows subtotal, hint, avatar, second
        // divider, extra and amount fields and hides total, first divider, note and quantity; the
        // other mode reverses that and also hides thumbnailView.
        if (riskEnabled) {
            binding!!.subtotalLayout.visibility = View.VISIBLE
            binding!!.hintView.visibility = View.VISIBLE
            // Flags 0 is the legacy HTML mode; the string resource receives the help link as its
            // format argument.
            val hint = Html.fromHtml(
                requireContext().getString(
                    R.string.asset_partner_risk_hint,
                    Uri.parse("https://help.company.example/en/articles/11327301-asset-risk")
                ), 0
            )
            // Without LinkMovementMethod, the anchors in the parsed hint render but do not respond
            // to taps.
            binding!!.hintView.movementMethod = LinkMovementMethod.getInstance()
            binding!!.hintView.setLinksClickable(true)
            binding!!.hintView.text = hint
            binding!!.avatarView.visibility = View.VISIBLE
            binding!!.dividerTwo.visibility = View.VISIBLE
            binding!!.extraInput.visibility = View.VISIBLE
            binding!!.amountLayout.visibility = View.VISIBLE
            binding!!.totalLayout.visibility = View.GONE
            binding!!.dividerOne.visibility = View.GONE
            binding!!.noteInput.visibility = View.GONE
            binding!!.quantityLayout.visibility = View.GONE
        } else {
            binding!!.subtotalLayout.visibility = View.GONE
            binding!!.hintView.visibility = View.GONE
            binding!!.avatarView.visibility = View.GONE
            binding!!.thumbnailView.visibility = View.GONE
            binding!!.totalLayout.visibility = View.VISIBLE
            binding!!.dividerOne.visibility = View.VISIBLE
            binding!!.noteInput.visibility = View.VISIBLE
            binding!!.quantityLayout.visibility = View.VISIBLE
        }
        // Reads mPresenter from the binding, so it has to follow setPresenter above.
        binding!!.attachmentPicker.setAttachment(binding!!.mPresenter)
        AppAccess.getDataStorageComponent(requireContext())
        // A new repository is built on every view creation, so nothing carries over from an
        // earlier view.
        serialHelper = AssetTaskRepository(ModelRepository())
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding!!.quantityInput.removeTextChangedListener(serialTextWatcher)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Caps the description at 300 characters; longer input is cut by the filter.
        binding!!.attachmentPicker.descriptionField.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(300))
        binding!!.attachmentPicker.descriptionField.isFocusableInTouchMode = true
        // Focus is requested first so showSoftInput has a focused target; SHOW_IMPLICIT lets the
        // input method decline the request.
        binding!!.attachmentPicker.descriptionField.requestFocus()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding!!.attachmentPicker.descriptionField, InputMethodManager.SHOW_IMPLICIT)
        binding!!.quantityInput.addTextChangedListener(serialTextWatcher)
        val location: SPLocation? =
            ModelProvider.modelForId((requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.asset.locationId) as? SPLocation
        // contentLayout is hidden only when tags are enabled for the location and the permissions
        // are missing or lack tagView; a location that is not an SPLocation arrives here as null.
        if (areTagsEnabledForLocation(location)) {
            val userPermissions = SPUserManager.getPermissions()
            if (userPermissions == null || !userPermissions.tagView) {
                binding!!.contentLayout.visibility = View.GONE
            }
        }
        val source = requireActivity() as AssetCreateEditViewModelSource
        // Every observer is bound to viewLifecycleOwner, so it detaches at onDestroyView and a
        // recreated view does not stack duplicates.
        source.sharedViewModel.mediaUpdates.observe(viewLifecycleOwner,
            SwitchObserver(this, 0)
        )
        source.sharedViewModel.saveResult.observe(viewLifecycleOwner,
            SwitchObserver(this, 5)
        )
        source.sharedViewModel.errors.observe(
            viewLifecycleOwner,
            SwitchObserver(this, 6)
        )
        source.sharedViewModel.navigationEvents.observe(viewLifecycleOwner, SwitchObserver(this, 4))
        // Shared by all click listeners below
        val selectedField = Ref.ObjectRef<AssetFieldType>()
        selectedField.element = AssetFieldType.NONE
        val imm2 = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val listening = listOf(
            binding!!.attachmentPicker.iconView,
            binding!!.attachmentPicker.thumbnailView,
            binding!!.attachmentPicker.removeButton,
            binding!!.nameInput,
            binding!!.iconView,
            binding!!.contentLayout,
            binding!!.descriptionLayout,
            binding!!.descriptionInput,
            binding!!.noteInput,
            binding!!.quantityLayout,
            binding!!.dividerOne,
            binding!!.extraInput,
            binding!!.amountLayout,
            binding!!.dividerTwo,
            binding!!.avatarView,
            binding!!.totalInput
        )
        // Each view gets its own listener instance, but they share selectedField and imm2.
        for (v in listening) {
            v.setOnClickListener(AssetCreateClickListener(this, selectedField, imm2, v))
        }
        // Results from other destinations come back through this back stack entry's handle, under
        // "melteLixFile" and "makeSelected". getBackStackEntry throws if assetEdit is not on
        // the back stack.
        val savedStateHandle = findNavController().getBackStackEntry(R.id.assetEdit).savedStateHandle
        // Only a File value acts here; the null written back afterwards re-triggers this observer,
        // fails the File check and keeps the same file from being handled again.
        savedStateHandle
            .getLiveData<Any>("melteLixFile")
            .observe(viewLifecycleOwner, Observer { uploadResult: Any? ->
                if (uploadResult is File) {
                    savedStateHandle.set<Any>("melteLixFile", null)
                    Timber.d("MelteLix: Loading Source 5")
                    // Clears make, main photos and serial, and re-enables inputs while keeping
                    // totalInput disabled. It then marks the form INVALID through postValue and
                    // sets photoDeleted.
                    baseViewModel.setMake("")
                    baseViewModel.removeMainPhotos(binding!!.attachmentPicker.iconView, binding!!.attachmentPicker.thumbnailView)
                    baseViewModel.setSerialNumber("")
                    enableInputs()
                    binding!!.totalInput.isEnabled = false
                    baseViewModel.validityState.postValue(PendingAssetValidityState.INVALID)
                    photoDeleted = true
                    // When serialDeleted is true, the two handlers set serialDeleted and then
                    // photoDeleted back to false. In that case both flags end false, even though
                    // photoDeleted was set true just before.
                    if (serialDeleted) {
                        onSecondaryOption()
                        onSerialOptionSelected()
                    }
                    // The dialog's choices come back through onPrimaryOption, onSecondaryOption
                    // and onTertiaryOption.
                    val dialog = MelteLixDialogFragment()
                    dialog.show(parentFragmentManager, "MelteLixDialogFragment")
                }
            })
        // totalInput and amountInput share one editor-action handler type; each focus listener
        // gets its own integer argument.
        binding!!.totalInput.setOnEditorActionListener(DoneEditorActionListener(imm2, this))
        binding!!.totalInput.onFocusChangeListener =
            KeyboardFocusListener(imm2, this, 0)
        binding!!.extraInput.onFocusChangeListener =
            KeyboardFocusListener(imm2, this, 1)
        binding!!.nameInput.onFocusChangeListener =
            KeyboardFocusListener(imm2, this, 2)
        binding!!.amountInput.setOnEditorActionListener(DoneEditorActionListener(imm2, this))
        binding!!.amountInput.onFocusChangeListener =
            KeyboardFocusListener(imm2, this, 3)
        // These observers follow the same pattern as the earlier ones, on the partner view model's
        // streams.
        melteLixViewModel.submitSuccess.observe(
            viewLifecycleOwner,
            SwitchObserver(this, 3)
        )
        melteLixViewModel.dataPartnerError.observe(
            viewLifecycleOwner,
            SwitchObserver(this, 2)
        )
        melteLixViewModel.dataPartnerLoaded.observe(
            viewLifecycleOwner,
            SwitchObserver(this, 1)
        )
        melteLixViewModel.assetTypeError.observe(
            viewLifecycleOwner,
            SwitchObserver(this, 7)
        )
        // A null selection is ignored, which also covers a key that was never set.
        savedStateHandle
            .getLiveData<Any>("makeSelected").observe(
                viewLifecycleOwner,
                Observer { selection: Any? ->
                    if (selection == null) {
                        return@Observer
                    }
                    Timber.d("MelteLix: Loading Source 2")
                    // Clears totalInput and makes it briefly editable and focused, then fires
                    // IME_ACTION_DONE so its editor-action listener runs, then removes focus and
                    // locks it again.
                    binding!!.totalInput.text?.clear()
                    binding!!.totalInput.isEnabled = true
                    binding!!.totalInput.isFocusable = true
                    binding!!.totalInput.isFocusableInTouchMode = true
                    binding!!.totalInput.isLongClickable = true
                    binding!!.totalInput.isCursorVisible = true
                    binding!!.totalInput.requestFocus()
                    binding!!.totalInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
                    binding!!.totalInput.clearFocus()
                    binding!!.totalInput.isFocusable = false
                    binding!!.totalInput.isFocusableInTouchMode = false
                    binding!!.totalInput.isLongClickable = false
                    binding!!.totalInput.isCursorVisible = false
                    binding!!.avatarView.imageTintList = ColorStateList.valueOf(Color.WHITE)
                    binding!!.extraInput.isEnabled = false
                    // The value is read again from the handle and cast; a stored value of another
                    // type throws ClassCastException. Make and model are copied only when it is
                    // non-null.
                    val melteLixInfoData = savedStateHandle
                        .get<Any>("makeSelected") as MelteLixInfoData?
                    if (melteLixInfoData != null) {
                        baseViewModel.setMake(melteLixInfoData.make)
                        baseViewModel.setModel(melteLixInfoData.model)
                    }
                    if (serialDeleted) {
                        onSecondaryOption()
                        onSerialOptionSelected()
                    }
                    // Forces submission off until serialValid is set true again.
                    serialValid = false
                })
    }

    /**
     * With permission granted, calls setBusy directly. Otherwise nav and editMode go to the
     * permission receiver. onPrimaryOption passes false and onTertiaryOption passes true.
     */
    fun openCamera(editMode: Boolean) {
        val nav = requireActivity() as AssetCreateEditNavDelegate
        if ((requireActivity() as PermissionsActivity).hasCameraPermission()) {
            nav.setBusy(editMode)
        } else {
            (requireActivity() as PermissionsActivity).requestCameraPermission(
                AssetNavPermissionReceiver(nav, editMode)
            )
        }
    }

    /**
     * All six checks must hold, and a null make or model counts as empty. For example,
     * photoAttached and serialValid both true with make "A" and model null gives false. A null
     * totalInput text throws.
     */
    fun isSubmitEnabled(): Boolean {
        val assetCreateEditViewModel =
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
        return photoAttached && serialValid &&
                (assetCreateEditViewModel.asset.model ?: "").isNotEmpty() &&
                (assetCreateEditViewModel.asset.make ?: "").isNotEmpty() &&
                !serialDeleted && !photoDeleted &&
                binding!!.totalInput.text!!.isNotEmpty()
    }

    override fun onPrimaryOption() {
        openCamera(false)
    }

    /**
     * Resets the tint and serialDeleted, then removes the partner photos through the shared view
     * model.
     */
    override fun onSecondaryOption() {
        Timber.d("MelteLix: Delete Photo")
        binding!!.avatarView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        serialDeleted = false
        val assetCreateEditViewModel =
            (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
        assetCreateEditViewModel.removePartnerPhotos()
    }

    /**
     * totalInput is not in this set; callers lock or unlock it separately.
     */
    fun disableInputs() {
        binding!!.extraInput.isEnabled = false
        binding!!.descriptionInput.isEnabled = false
        binding!!.amountInput.isEnabled = false
        binding!!.quantityInput.isEnabled = false
        binding!!.titleInput.isEnabled = false
        binding!!.nameInput.isEnabled = false
    }

    /**
     * Turns back on the same six inputs that disableInputs turns off.
     */
    fun enableInputs() {
        binding!!.extraInput.isEnabled = true
        binding!!.descriptionInput.isEnabled = true
        binding!!.amountInput.isEnabled = true
        binding!!.quantityInput.isEnabled = true
        binding!!.titleInput.isEnabled = true
        binding!!.nameInput.isEnabled = true
    }

    override fun onTertiaryOption() {
        Timber.d("MelteLix: View Photo")
        openCamera(true)
    }

    /**
     * With permission granted, navigates at once from the target view's controller. Otherwise the
     * target and action go to PermissionActionReceiver.
     */
    fun navigateWithCameraCheck(target: View, action: OpenCameraAction) {
        if ((requireActivity() as PermissionsActivity).hasCameraPermission()) {
            val navController = Navigation.findNavController(target)
            navController.navigate(action)
        } else {
            (requireActivity() as PermissionsActivity).requestCameraPermission(
                PermissionActionReceiver(
                    0,
                    target,
                    action
                )
            )
        }
    }

    /**
     * Clears the serial and both deletion flags, so these two flags no longer block
     * isSubmitEnabled.
     */
    override fun onSerialOptionSelected() {
        Timber.d("MelteLix: Delete Photo")
        baseViewModel.setSerialNumber("")
        binding!!.avatarView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        serialDeleted = false
        photoDeleted = false
    }

    /**
     * After clearing the serial, writes a loading text straight into asset.serialNumber rather
     * than through setSerialNumber. It then marks the form INVALID and locks the inputs before
     * reading any values.
     */
    fun submitSerialNumber() {
        Timber.d("MelteLix: Loading Source 7")
        baseViewModel.setSerialNumber("")
        baseViewModel.asset.serialNumber = getString(R.string.asset_partner_serial_data_loading)
        baseViewModel.validityState.postValue(PendingAssetValidityState.INVALID)
        binding!!.totalInput.isFocusable = false
        binding!!.totalInput.isLongClickable = false
        binding!!.totalInput.isCursorVisible = false
        binding!!.totalInput.isFocusableInTouchMode = false
        disableInputs()
        val vm = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
        // locationId, assetSubtype and place must be non-null, because the !! uses below throw
        // otherwise; assetId may be null.
        val locationId = vm.asset.locationId
        val classification = vm.asset.assetSubtype
        val place = vm.asset.place
        val assetId = vm.asset.id
        binding!!.totalInput.isFocusable = false
        binding!!.totalInput.isLongClickable = false
        binding!!.totalInput.isCursorVisible = false
        binding!!.totalInput.isFocusableInTouchMode = false
        // The serial is read from totalInput after it has been locked, so it is the text the user
        // last confirmed.
        val unitSerial = binding!!.totalInput.text!!.toString()
        // A missing model or make is sent as an empty string rather than failing.
        val model = baseViewModel.asset.model ?: ""
        val make = baseViewModel.asset.make ?: ""
        val melteLixInfoData = MelteLixInfoData(
            unitSerial,
            model,
            make,
            locationId!!,
            classification!!,
            place,
            assetId
        )
        // Build the request parts and upload the serial data to the asset partner
        val viewModel = melteLixViewModel
        // Every part uses the view model's contentType; a null assetId yields a null body instead
        // of a part.
        val mediaType = viewModel.contentType
        val assetIdBody = if (assetId != null) assetId.toRequestBody(mediaType) else null
        val serialBody = unitSerial.toRequestBody(mediaType)
        val modelBody = model.toRequestBody(mediaType)
        val makeBody = make.toRequestBody(mediaType)
        val locationBody = locationId.toRequestBody(mediaType)
        val subtypeBody = classification.toRequestBody(mediaType)
        val placeBody = place!!.toRequestBody(mediaType)
        // The subscription is added to the view model's composite, so its lifetime follows the
        // view model, not this view. doOnSuccess sits before observeOn and runs on the thread the
        // upload emits on. The success and error consumers run on the main thread.
        viewModel.compositeDisposable.add(
            viewModel.melteLixService.uploadSerialDataToMelteLix(
                serialBody,
                modelBody,
                makeBody,
                subtypeBody,
                locationBody,
                placeBody,
                assetIdBody
            )
                .doOnSuccess(MelteLixResponseConsumer(viewModel, 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MelteLixResponseConsumer(viewModel, 3), MelteLixResponseConsumer(viewModel, 4))
        )
    }
}
