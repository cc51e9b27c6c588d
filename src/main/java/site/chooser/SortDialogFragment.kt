/*
 * Builds the sort-mode dialog as a single-choice list over every SortType except Distance. Labels
 * come from a string array and types from SortType.values(). Both lists drop the entry at
 * Distance's ordinal, so labels and types stay aligned only when the array is ordered like the
 * enum. The checked row is the current sort type's position in the trimmed types, and the labels,
 * types and that index all go to DialogClickListener.
 */
package site.chooser

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.status.DialogClickListener
import app.status.ResourceParcelable
import app.sitefilter.SiteFilterStore
import app.sync.StorageComponentImpl
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sites.data.SortType

/**
 * Displays a dialog to allow the user to select the sort mode
 */
class SortDialogFragment : OneButtonBaseDialogFragment() {
    /**
     * Used to find the current settings.
     */
    lateinit var filterSettingsProvider: SiteFilterStore

    override fun createDialogBuilder(resource: ResourceParcelable?): AlertDialog.Builder {
        return super.createDialogBuilder(resource).apply {
                Triple(
                    this@SortDialogFragment.context?.resources?.getStringArray(R.array.sort_dialog_fragment_get_string_array)?.toMutableList()
                        ?: mutableListOf<String>(),
                    mutableListOf<SortType>().apply { SortType.values().forEach { type -> this.add(type) } },
                    SortType.Distance.ordinal)
                    .run {
                        // Distance sorting is not offered in this dialog
                        val names = first.toMutableList().also { it.removeAt(third) }.toTypedArray()
                        // Example: if Distance has ordinal 1 and the current sort type has ordinal
                        // 2, that type sits at index 1 after trimming, so row 1 is checked.
                        val types = second.toMutableList().also { it.removeAt(third) }.toTypedArray()
                        Triple(
                            names,
                            types,
                            third
                                .run {
                                    val sortType = filterSettingsProvider.settings.sortType
                                    types.indexOf(sortType)
                                        .run {
                                            // -1 leaves no row checked. Distance is already absent
                                            // from types, so indexOf would also give -1.
                                            if (filterSettingsProvider.settings.sortType == SortType.Distance) -1 else this
                                        }
                                }
                        )
                    }
                    .also {
                        setSingleChoiceItems(it.first, it.third, DialogClickListener(2, this@SortDialogFragment, it))
                    }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // Set before the super call so that createDialogBuilder, which reads this lateinit field,
        // finds it initialized.
        filterSettingsProvider = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).sectionRepository()
        return super.onCreateDialog(savedInstanceState)
    }
}
