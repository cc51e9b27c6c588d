/*
 * Shows a single-choice dialog for the asset list sort order, with the current sort mode
 * pre-selected. onCreateDialog fetches the filter settings controller from the storage component
 * before delegating to the base class. createDialogBuilder then reads that controller to choose
 * the checked item and passes the labels, the AssetListSort values and that index together in a
 * Triple to DialogClickListener.
 */
package app.assets.filter2

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.status.DialogClickListener
import app.status.ResourceParcelable
import app.sync.StorageComponentImpl
import com.obmevia.sightplanlib.model.asset.AssetListSort
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import asset.media.FilterSettingsController

class AssetSortDialogFragment : OneButtonBaseDialogFragment() {
    override fun createDialogBuilder(c: ResourceParcelable?): AlertDialog.Builder {
        val builder = super.createDialogBuilder(c)

        // Labels are paired with AssetListSort.values() by position, so this array must follow
        // enum order; without a context the list is empty.
        val listSortItems = context?.resources?.getStringArray(R.array.asset_list_sort_order)  ?: emptyArray()

        val options = AssetListSort.values()
        // If sortMode is not found, indexOf returns -1, which leaves no choice checked.
        val sortIndex = options.indexOf(filterSettingsProvider.filterSettings!!.sortMode)
        // PLACE_ALPHABETICAL is shown checked as the first entry, whatever its own position in the
        // enum.
        val checkedItem =
            if (filterSettingsProvider.filterSettings!!.sortMode != AssetListSort.PLACE_ALPHABETICAL) sortIndex else 0

        val triple = Triple(
            listSortItems, options,
            checkedItem)

        builder.setSingleChoiceItems(
            triple.first,
            triple.third,
            DialogClickListener(3, this, triple))

        return builder
    }

    lateinit var filterSettingsProvider : FilterSettingsController

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // This must run before super.onCreateDialog, because createDialogBuilder reads the
        // lateinit filterSettingsProvider and throws if it is unset.
        filterSettingsProvider = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).getLocationData()
        return super.onCreateDialog(savedInstanceState)
    }
}
