/*
 * Gives dialogs their callback target when they attach to the FragmentManager this listener is
 * registered on. onAttachFragment checks the attaching fragment's class and either calls
 * setListener with target or assigns one of its listener properties. Fragments of other classes
 * are left alone. Because this runs on every attach, a dialog gets its target each time it
 * attaches, not only when it is first shown.
 */
package app.asset.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import app.assignment.files.AbstractFileAttachmentFragment
import app.assignment.files.DeleteConfirmationDialogFragment
import app.assignment.files.FileUploadBottomSheetDialog
import app.navigation.DuplicatePackageDialogFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetMoreDialogFragment
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment
import com.obmevia.sightplanmobile.packages.scan.fragments.PackageScanFragment
import com.obmevia.sightplanmobile.sharedui.DuplicateWithChildrenDialogFragment

internal class ChildFragmentAttachListener
    (private val target: Any, private val type: Int) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // type decides how target is cast: 0 asset tabs, 1 asset list, 3 package scan, anything
        // else a file attachment fragment. (Type 2, the navigation library's own dialog attach
        // listener, is the library's private code and is not built here.) A mismatched target throws
        // ClassCastException on the first attach.
        when (type) {
            1 -> {
                // The list screen wires four dialog classes, including AssetMoreDialogFragment,
                // which the tabs screen does not.
                val assetListFragment = target as AssetListFragment
                if (fragment is AssetMoreDialogFragment) {
                    fragment.setListener(assetListFragment)
                }
                if (fragment is RemoveAssetConfirmDialog) {
                    fragment.setListener(assetListFragment)
                }
                if (fragment is DuplicateWithChildrenDialogFragment) {
                    fragment.setListener(assetListFragment)
                }
                if (fragment is RemovalStatusDialog) {
                    fragment.setListener(assetListFragment)
                }
            }

            0 -> {
                // These three classes include the remove and duplicate dialogs that
                // AssetMenuItemClickListener shows in the tabs fragment's child manager.
                val assetTabsFragment = target as AssetTabsFragment
                if (fragment is RemoveAssetConfirmDialog) {
                    fragment.setListener(assetTabsFragment)
                }
                if (fragment is RemovalStatusDialog) {
                    fragment.setListener(assetTabsFragment)
                }
                if (fragment is DuplicateWithChildrenDialogFragment) {
                    fragment.setListener(assetTabsFragment)
                }
            }

            3 -> {
                val scanFragment = target as PackageScanFragment
                if (fragment is DuplicatePackageDialogFragment) {
                    fragment.setListener(scanFragment)
                }
            }

            else -> {
                // File dialogs expose listener properties rather than setListener, so both are
                // assigned directly.
                val fileFragment = target as AbstractFileAttachmentFragment
                if (fragment is FileUploadBottomSheetDialog) {
                    fragment.uploadListener = fileFragment
                }
                if (fragment is DeleteConfirmationDialogFragment) {
                    fragment.deleteListener = fileFragment
                }
            }
        }
    }
}
