/*
 * Handles clicks on the package details screen, with one listener instance per control and the
 * integer code given at construction choosing the action. Picker controls open the fragment's enum
 * selection dialog with a fixed list of choices. Note and photo controls open the fragment's
 * editors, while the camera and resident search controls navigate through the navigation
 * controller. The complete control submits through the shared view model. Any code not defined in
 * the companion falls back to a back press.
 */
package app.packages.nav

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.assetcreate.details.PermissionActionReceiver
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.receive_package.CreatePackageActivity
import com.obmevia.sightplanmobile.packages.receive_package.CreatePackageDetailsFragment

class DetailsClickListener(
    private val fragment: CreatePackageDetailsFragment,
    private val whichClick: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (whichClick) {
            FROM_PACKAGE_SUB_TYPE -> {
                val resource = fragment.resources
                val title = resource.getString(R.string.label_sub_type)
                // The dialog receives the subtypes in this order, with OTHER last.
                fragment.showPackageEnumDialog(
                    title,
                    mutableListOf(SPPackageSubType.HANDHELD_BOX,
                        SPPackageSubType.LARGE_BOX, SPPackageSubType.BAG,
                        SPPackageSubType.ENVELOPE, SPPackageSubType.TUBE,
                        SPPackageSubType.DRYCLEANING, SPPackageSubType.FLOWERS,
                        SPPackageSubType.FOOD, SPPackageSubType.OTHER)
                )
            }
            FROM_PACKAGE_CONDITION -> {
                val resource = fragment.resources
                val title = resource.getString(R.string.label_system_condition)
                fragment.showPackageEnumDialog(
                    title,
                    mutableListOf(SPPackageCondition.GOOD,
                        SPPackageCondition.DAMAGED_PACKAGE, SPPackageCondition.WATER_DAMAGE,
                        SPPackageCondition.PARTIALLY_OPEN)
                )
            }
            // Editing the custom location name opens the same note editor as the add-note button.
            FROM_CUSTOM_LOCATION_NAME -> {
                fragment.apply {
                    openAddNote2()
                }
            }
            FROM_MARK_COMPLETE -> {
                fragment.apply {
                    // The button is disabled before submit so further taps cannot start another
                    // submission; binding!! throws if the fragment's view is already gone.
                    binding!!.actionButton.isEnabled = false
                    sharedViewModel.submit()
                }
            }
            FROM_ADD_NOTE_BUTTON -> {
                fragment.apply {
                    openAddNote2()
                }
            }
            FROM_ADD_PHOTO_BUTTON -> {
                fragment.apply {
                    openAddPhoto2(null)
                }
            }
            FROM_CAMERA_BUTTON -> {
                fragment.apply {
                    val navigateToCameraAction = ActionOnlyNavDirections(R.id.openPackageScan)

                    // The cast throws if the fragment is hosted by any other activity. With
                    // permission already granted, the scan screen opens at once; otherwise the
                    // same navigation action and this fragment are handed to the permission
                    // request.
                    if ((requireActivity() as CreatePackageActivity).cameraPermissionHelper.hasCameraPermission()) {
                        findNavController()
                            .navigate(navigateToCameraAction)
                    } else {
                        (requireActivity() as CreatePackageActivity).requestCameraPermission(PermissionActionReceiver(2, this, navigateToCameraAction))
                    }
                }
            }
            FROM_CARRIER_TYPE -> {
                val resource = fragment.resources
                val title = resource.getString(R.string.label_carrier)
                fragment.showPackageEnumDialog(
                    title,
                    mutableListOf(
                        SPPackageCarrier.FEDEX, SPPackageCarrier.UPS,
                        SPPackageCarrier.USPS, SPPackageCarrier.DHL,
                        SPPackageCarrier.AMAZON, SPPackageCarrier.OTHER
                    )
                )
            }
            FROM_SEARCH_RESIDENT -> {
                // Unlike the camera action, this navigates without any permission check.
                val searchResidentAction = ActionOnlyNavDirections(R.id.openSearchResident)
                fragment.findNavController()
                    .navigate(searchResidentAction)
            }
            else -> {
                // Header / back
                fragment.requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Codes are unique values from 0 to 8 and are not in declaration order. A new code must differ
     * from all of them, because onClick runs only the first when branch that matches.
     */
    companion object {
        const val FROM_PACKAGE_SUB_TYPE = 6
        const val FROM_PACKAGE_CONDITION = 7
        const val FROM_CUSTOM_LOCATION_NAME = 2
        const val FROM_MARK_COMPLETE = 8
        const val FROM_ADD_NOTE_BUTTON = 3
        const val FROM_ADD_PHOTO_BUTTON = 1
        const val FROM_CAMERA_BUTTON = 4
        const val FROM_SEARCH_RESIDENT = 0
        const val FROM_CARRIER_TYPE = 5
    }

}
