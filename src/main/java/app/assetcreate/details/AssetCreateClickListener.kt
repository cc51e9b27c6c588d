/*
 * Routes clicks on the asset creation form to navigation, dialogs, snackbars and photo clean-up,
 * and opens cost previews and resident lists from two small listeners. AssetCreateClickListener
 * compares the clicked view's id with ids from the fragment's binding. Camera, avatar, remove and
 * total-input clicks are handled on the spot. Form-field clicks instead store a field kind in
 * screenType, and a when block at the end turns that kind into a navigation action. Asset type,
 * location and id come from the shared view model, reached by casting the hosting activity to
 * AssetCreateEditViewModelSource.
 */
package app.assetcreate.details

import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.os.LocaleListCompat
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.MelteLixDialogFragment
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.MelteLixSerialDialog
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoScanMode
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.resident_selection.ResidentListActivity
import com.obmevia.sightplanmobile.mediaPreview.MediaPreviewContainerActivity
import app.assignment.ui.TaskInfoRowsController
import app.mediapreview.CostPreviewData
import app.mediapreview.MediaPreviewType
import androidx.core.content.ContextCompat as ColorCompat
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * Binding is read with !! on every click, so the listener must only fire while the fragment's view
 * binding exists. screenType is a mutable holder: each form-field click writes it, and the same
 * onClick call reads it right after.
 */
class AssetCreateClickListener(
    private val fragment: MelteLixFragment,
    private val screenType: Ref.ObjectRef<AssetFieldType>,
    private val inputMethodManager: InputMethodManager,
    private val view: View,
) : View.OnClickListener {
    /**
     * The outer test sends clicks on the attachment picker's icon to the final else branch. Every
     * other id is matched in turn below, and an id matching none of them does nothing.
     */
    override fun onClick(clickedView: View) {
        if (clickedView.getId() != fragment.binding!!.attachmentPicker.iconView.id) {
            if (clickedView.getId() == fragment.binding!!.attachmentPicker.thumbnailView.id) {
                val navActionOpenCamera = OpenCameraAction()
                // Thumbnail clicks open the camera in photo mode with arrow navigation. Unlike the
                // icon branch, addScanTab is left unset here, and navigation goes through the
                // fragment's camera check.
                navActionOpenCamera.arguments["startingMode"] = AssetPhotoScanMode.PHOTO
                navActionOpenCamera.arguments["navAsArrow"] = true
                fragment.navigateWithCameraCheck(clickedView, navActionOpenCamera)
            } else if (clickedView.getId() == fragment.binding!!.iconView.id) {
                val navDelegate: AssetCreateEditNavDelegate = fragment.requireActivity() as AssetCreateEditNavDelegate
                // Navigates only when camera permission is already held. Otherwise it requests
                // permission and hands the result to a retry receiver built from the nav delegate
                // and 0.
                if ((fragment.requireActivity() as PermissionsActivity).hasCameraPermission()) {
                    navDelegate.navigateToDetail()
                } else {
                    (fragment.requireActivity() as PermissionsActivity).requestCameraPermission(AssetNavRetryReceiver(navDelegate, 0))
                }
            } else if (clickedView.getId() == fragment.binding!!.attachmentPicker.removeButton.id) {
                val vm = (fragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
                // Deletes each stored photo's media before the list is replaced with an empty one.
                // The thumbnail and remove button are then hidden to match the empty list.
                for (media in vm.photos) {
                    media.deleteMedia()
                }
                vm.setPhotos(ArrayList())
                fragment.binding!!.attachmentPicker.thumbnailView.visibility = View.GONE
                fragment.binding!!.attachmentPicker.removeButton.visibility = View.GONE
            } else {
                // Reset first so that a click on a view not matched below leaves null, and the
                // when block then does nothing instead of reusing an earlier click's field kind.
                screenType.element = null
                if (clickedView.getId() == fragment.binding!!.nameInput.id) {
                    screenType.element = AssetFieldType.ASSET_TYPE
                } else if (clickedView.getId() == fragment.binding!!.noteInput.id) {
                    // Note, quantity, both dividers, extra and amount all map to PLACE, so each of
                    // them opens the same place selection.
                    screenType.element = AssetFieldType.PLACE
                } else if (clickedView.getId() == fragment.binding!!.quantityLayout.id) {
                    screenType.element = AssetFieldType.PLACE
                } else if (clickedView.getId() == fragment.binding!!.dividerOne.id) {
                    screenType.element = AssetFieldType.PLACE
                } else if (clickedView.getId() == fragment.binding!!.dividerTwo.id) {
                    screenType.element = AssetFieldType.PLACE
                } else if (clickedView.getId() == fragment.binding!!.extraInput.id) {
                    screenType.element = AssetFieldType.PLACE
                } else if (clickedView.getId() == fragment.binding!!.amountLayout.id) {
                    screenType.element = AssetFieldType.PLACE
                } else if (clickedView.getId() == fragment.binding!!.contentLayout.id) {
                    screenType.element = AssetFieldType.TAGS
                } else if (clickedView.getId() == fragment.binding!!.descriptionLayout.id) {
                    screenType.element = AssetFieldType.MAKE
                } else if (clickedView.getId() == fragment.binding!!.descriptionInput.id) {
                    screenType.element = AssetFieldType.MAKE
                } else if (clickedView.getId() == fragment.binding!!.avatarView.id) {
                    // Avatar click: both serialValid and photoAttached are required, or the make_2
                    // snackbar shows. If the serial was deleted, the dialog opens. Otherwise a
                    // missing entry or missing focus each gets its own snackbar. For example,
                    // valid=true, attached=true, deleted=false, entered=true, focused=false shows
                    // the make snackbar, and openCamera(false) runs only when every check passes.
                    if (fragment.serialValid && fragment.photoAttached) {
                        if (!fragment.serialDeleted) {
                            if (!fragment.serialEntered) {
                                val snackbarNo: Snackbar = Snackbar.make(fragment.binding!!.root, R.string.asset_create_click_listener_make_3, Snackbar.LENGTH_SHORT)
                                snackbarNo.view.setBackgroundColor(ColorCompat.getColor(fragment.requireActivity(), R.color.urgency_runnable))
                                snackbarNo.show()
                            } else if (!fragment.serialFocused) {
                                val snackbarNo2: Snackbar = Snackbar.make(fragment.binding!!.root, R.string.asset_create_click_listener_make, Snackbar.LENGTH_SHORT)
                                snackbarNo2.view.setBackgroundColor(ColorCompat.getColor(fragment.requireActivity(), R.color.urgency_runnable))
                                snackbarNo2.show()
                            } else {
                                fragment.openCamera(false)
                                // screenType is still null on this path, so returning early skips
                                // a when block that would do nothing anyway.
                                return
                            }
                        } else {
                            MelteLixDialogFragment().show(fragment.requireActivity().supportFragmentManager, MelteLixDialogFragment::class.java.getSimpleName())
                        }
                    } else {
                        val snackbarNo3: Snackbar = Snackbar.make(fragment.binding!!.root, R.string.asset_create_click_listener_make_2, Snackbar.LENGTH_SHORT)
                        snackbarNo3.view.setBackgroundColor(ColorCompat.getColor(fragment.requireActivity(), R.color.urgency_runnable))
                        snackbarNo3.show()
                    }
                } else if (clickedView.getId() == fragment.binding!!.totalInput.id) {
                    // The keyboard is shown first. The field becomes focusable, long-clickable and
                    // gets a cursor only while neither the serial nor the photo was deleted;
                    // otherwise the serial dialog appears instead.
                    inputMethodManager.showSoftInput(fragment.binding!!.totalInput, InputMethodManager.SHOW_IMPLICIT)
                    if (!fragment.serialDeleted && !fragment.photoDeleted) {
                        fragment.binding!!.totalInput.isFocusable = true
                        fragment.binding!!.totalInput.isLongClickable = true
                        fragment.binding!!.totalInput.isCursorVisible = true
                        fragment.binding!!.totalInput.isFocusableInTouchMode = true
                    } else {
                        MelteLixSerialDialog().show(fragment.requireActivity().supportFragmentManager, MelteLixDialogFragment::class.java.getSimpleName())
                    }
                }
                // screenType holds the field chosen by this click, if any
                when (screenType.element) {
                    AssetFieldType.ASSET_TYPE -> {
                        val sharedViewModel = (fragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
                        // A missing asset type becomes an empty string for both the lookup and the
                        // navigation. locationId must be set, because !! throws otherwise.
                        val assetType = sharedViewModel.asset.assetType ?: ""
                        val locationId = sharedViewModel.asset.locationId!!
                        val assetTypeForId = sharedViewModel.assetTypeRepository.getAssetTypeForId(assetType, locationId)
                        val hasSubtype = !sharedViewModel.asset.assetSubtype.isNullOrEmpty()
                        val assetId = (fragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.asset.id
                        // Tasks are queried only for assets that already have an id, so new assets
                        // count as unassigned. A null result from queryAssetTasks is also treated
                        // as no tasks.
                        val isTaskAssigned = if (!assetId.isNullOrEmpty()) {
                            val tasks = fragment.serialHelper.queryAssetTasks(
                                locationId,
                                (fragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.asset.id!!,
                            ) as Collection<*>?
                            !tasks.isNullOrEmpty()
                        } else {
                            false
                        }
                        val displayName = if (assetTypeForId != null) {
                            // Takes the language of the first default locale and falls back to
                            // English when the locale list has no first entry.
                            val locale = LocaleListCompat.getDefault()[0]
                            val language = if (locale == null) Locale.ENGLISH.language else locale.language
                            assetTypeForId.getDisplayName(language)
                        } else {
                            null
                        }
                        // If no asset type record matches, the display name passed here is an
                        // empty string.
                        Navigation.findNavController(view).navigate(OpenAssetTypeAction2(assetType, displayName.orEmpty(), locationId, isTaskAssigned))
                        // When a subtype is set, a second navigation with OpenAssetTypeAction
                        // follows. Its display name is computed the same way but may stay null.
                        if (hasSubtype) {
                            val subtypeDisplayName = if (assetTypeForId != null) {
                                val locale = LocaleListCompat.getDefault()[0]
                                val language = if (locale == null) Locale.ENGLISH.language else locale.language
                                assetTypeForId.getDisplayName(language)
                            } else {
                                null
                            }
                            Navigation.findNavController(view).navigate(OpenAssetTypeAction(assetType, subtypeDisplayName, locationId, isTaskAssigned))
                        }
                    }
                    AssetFieldType.PLACE -> {
                        val placeAction = OpenPlaceSelectionAction()
                        val locationId = (fragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.asset.locationId
                        // Unlike the ASSET_TYPE branch, a missing location or asset id becomes an
                        // empty string instead of throwing. The query also runs for assets without
                        // an id, and isTaskAssigned is added only when tasks come back.
                        val tasks = fragment.serialHelper.queryAssetTasks(
                            locationId.orEmpty(),
                            (fragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.asset.id.orEmpty(),
                        ) as Collection<*>?
                        if (!tasks.isNullOrEmpty()) {
                            placeAction.arguments["isTaskAssigned"] = true
                        }
                        Navigation.findNavController(view).navigate(placeAction)
                    }
                    AssetFieldType.TAGS -> {
                        // tag selection destination
                        Navigation.findNavController(view).navigate(ActionOnlyNavDirections(R.id.asset_create_click_listener_action_only_nav_directions))
                    }
                    AssetFieldType.MAKE -> {
                        // The asset must have a location here, because !! throws when locationId
                        // is null.
                        val locationId = (fragment.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.asset.locationId!!
                        Navigation.findNavController(view).navigate(OpenMakeSelectionAction(locationId))
                    }
                    else -> {}
                }
            }
        } else {
            // Icon click opens the camera in photo mode with arrow navigation and explicitly
            // without the scan tab, again behind the fragment's camera check.
            val navAction = OpenCameraAction()
            navAction.arguments["startingMode"] = AssetPhotoScanMode.PHOTO
            navAction.arguments["navAsArrow"] = true
            navAction.arguments["addScanTab"] = false
            fragment.navigateWithCameraCheck(clickedView, navAction)
        }
    }
}

/**
 * Opens a cost media preview. amount must be non-null by click time because of the !!. A null
 * isEditable counts as not editable. The title comes from the application context's resources
 * rather than the clicked view's context.
 */
class CostPreviewClickListener(
    private val amount: String?,
    private val mediaName: String?,
    private val mediaUrl: String?,
    private val isEditable: Boolean?,
) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        val context = clickedView.context
        val title = ObmeViaMobileApp.appContext.getString(R.string.asset_create_click_listener_title_2)
        val editable = isEditable ?: false
        MediaPreviewContainerActivity.startPreview(
            context,
            MediaPreviewType.COST,
            CostPreviewData(title, amount!!, null, mediaName, mediaUrl, editable),
        )
    }
}

/**
 * Starts ResidentListActivity with the user ids, the place's explicit name and the location's doc
 * id under the keys IDS, PLACE_NAME and LOCATION_ID. The intent is built with the controller's
 * context but started from the clicked view's context.
 */
class ResidentListClickListener(
    private val controller: TaskInfoRowsController,
    private val userIds: ArrayList<String>,
    private val place: SPPlace,
    private val location: SPLocation,
) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        val context = clickedView.context
        val placeName = place.explicitName
        val locationId = location.docId()
        val intent = Intent(controller.context, ResidentListActivity::class.java)
        // Puts a new ArrayList built from userIds into the intent rather than the field's own
        // list.
        intent.putStringArrayListExtra("IDS", ArrayList(userIds))
        intent.putExtra("PLACE_NAME", placeName)
        intent.putExtra("LOCATION_ID", locationId)
        context.startActivity(intent)
    }
}
