/*
 * Handles clicks on a menu item with one of three actions, chosen by an integer code given at
 * construction. The two untyped arguments must match that code. Code 0 takes a
 * TaskDetailContainerFragment and an SPProgressItem and opens an editable note preview. Code 1
 * takes an activity and an SPLocation and shows the location either as a detail page or through
 * showUrl, depending on a feature check over three flags. Any other code takes a
 * PackageListFragment and an activity and starts package creation, asking for camera permission
 * first when it is missing. Every branch returns true, so the click is always consumed.
 */
package app.subscriber

import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import app.assetcreate.details.PermissionActionReceiver
import app.di2.AppSession
import features.FeatureTeamsChecker
import app.files2.ListenerRegistry.Companion.startEditablePreview as openMediaPreview
import app.mediapreview.EditableNotePreviewData
import app.mediapreview.MediaPreviewType
import app.packages.nav.LocationArgs
import app.packages2.PackageListFragment
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.MainActivity
import com.obmevia.sightplanmobile.packages.receive_package.CreatePackageActivity
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The argument types are only checked by the casts inside each branch, so a wrong pairing fails
 * with ClassCastException when the item is clicked, not when the listener is built.
 */
class MenuActionListener(
    private val actionType: Int,
    private val firstArg: Any,
    private val secondArg: Any?,
) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (actionType) {
            0 -> {
                val fragment = firstArg as TaskDetailContainerFragment
                val item = secondArg as SPProgressItem
                var toolbarTitle = ""
                // A non-empty objectiveText picks the default note title, and a null or empty one
                // picks the disabled-note title. Either string is capitalized before use.
                if (!item.objectiveText.isNullOrEmpty()) {
                    toolbarTitle = UiHelpers.capitalizeTitle(fragment.requireContext()
                        .getString(R.string.cLoc_editable_note_default_title))
                } else {
                    toolbarTitle = UiHelpers.capitalizeTitle(fragment.requireContext()
                        .getString(R.string.cLoc_editable_note_disable_default_title))
                }
                // The preview is keyed by the progress item's doc id, and the chosen title becomes
                // its toolbar title.
                openMediaPreview(fragment.requireContext(),
                    MediaPreviewType.EDITABLENOTE,
                    EditableNotePreviewData(toolbarTitle, item.docId()))
                true
            }
            1 -> {
                val activity = firstArg as FragmentActivity
                // When the activity is not a NavigationDelegate, nothing happens, but the click is
                // still reported as handled.
                if (activity is NavigationDelegate) {
                    val location = secondArg as SPLocation
                    val orgId = location.organizationId
                    // The location's organizational unit and the "sp-global-env" model must both
                    // already be loaded in ModelProvider, because the next call dereferences them
                    // without a null check.
                    val organizationalUnit: SPOrganizationalUnit? =
                        ModelProvider.modelForId(orgId) as SPOrganizationalUnit?
                    BehaviorSubject.create<Any>()

                    // The location flag, the unit flag and the global environment flag all go to
                    // isFeatureEnabled. True shows the detail page for the location id, and false
                    // shows it through showUrl.
                    if (FeatureTeamsChecker.isFeatureEnabled(
                            location.featureMobilePrjTempEnabled,
                            organizationalUnit!!.featureMobilePrjTempEnabled,
                            (ModelProvider.modelForId("sp-global-env") as
                                    SPGlobalEnvironmentData).featureMobilePrjTempEnabled())
                    ) {
                        (activity as NavigationDelegate).showDetailPage(location.docId())
                    } else {
                        (activity as NavigationDelegate).showUrl(location.docId())
                    }
                }
                true
            }
            else -> {
                val fragment = firstArg as PackageListFragment
                // This requires AppSession to hold a current location with a non-null doc id. The
                // package being created is tied to that session location, not to anything in the
                // list fragment.
                val args = LocationArgs(AppSession.getInstance().location!!.docId()!!)
                val activity = fragment.requireContext()
                val i = Intent(activity, CreatePackageActivity::class.java)
                i.putExtra("args", args)
                // Only a MainActivity host starts anything. Under other hosts the intent is built,
                // but the click is still consumed.
                if (fragment.requireActivity() is MainActivity) {
                    val permissionGranted: Boolean =
                        (fragment.requireActivity() as MainActivity).permissionChecker.hasCameraPermission()
                    // Without camera permission, the prepared intent and the second argument's
                    // activity go into a PermissionActionReceiver for the permission request. With
                    // permission, that activity starts package creation directly.
                    if (!permissionGranted) {
                        (fragment.requireActivity() as MainActivity)
                            .requestCameraPermission(PermissionActionReceiver(
                                1,
                                secondArg as FragmentActivity, i))
                    } else {
                        (secondArg as FragmentActivity?)!!.startActivity(i)
                    }
                }
                true
            }
        }

    }
}
