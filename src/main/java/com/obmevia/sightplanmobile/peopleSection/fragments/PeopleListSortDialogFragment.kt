/*
 * Shows a single-choice dialog for picking the People List sort order, with the choices depending
 * on the current section mode. When the dialog is built, it reads the shared filter settings once.
 * That snapshot gives the options, the title and the checked row. Tapping a row maps the position
 * back to a PeopleListSortMode, pushes updated settings to the provider and dismisses the dialog.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obmevia.sightplanlib.model.PeopleListSortMode
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import app.sync.StorageComponentImpl
import app.packages2.PeopleFilterSettings

class PeopleListSortDialogFragment : DialogFragment() {

    /**
     * Keys are the row positions in the matching string array, so the key order must follow the
     * order of R.array.options_resident_sort. Resident mode has three rows, and user mode has two.
     */
    private val residentSortArray: SparseArray<PeopleListSortMode> = SparseArray<PeopleListSortMode>(3).apply {
        put(0, PeopleListSortMode.NAME_ASCENDING)
        put(1, PeopleListSortMode.NAME_DESCENDING)
        put(2, PeopleListSortMode.UNIT)
    }
    private val userSortArray: SparseArray<PeopleListSortMode> = SparseArray<PeopleListSortMode>(3).apply {
        put(0, PeopleListSortMode.NAME_ASCENDING)
        put(1, PeopleListSortMode.NAME_DESCENDING)
    }

    /**
     * Example: RESIDENT with UNIT gives 2. USER with UNIT is not in the user map, so indexOfValue
     * returns -1, which leaves no row checked, as does NONE.
     */
    private fun positionForSort(listMode: PeopleSectionMode, sortMode: PeopleListSortMode): Int =
        when (listMode) {
            PeopleSectionMode.RESIDENT -> residentSortArray.indexOfValue(sortMode)
            PeopleSectionMode.USER -> userSortArray.indexOfValue(sortMode)
            PeopleSectionMode.NONE -> -1
        }

    /**
     * valueAt takes an index, not a key. It matches the row position only because the keys were
     * put in as 0, 1, 2 in order. Example: USER with position 1 gives NAME_DESCENDING.
     */
    private fun sortForPosition(listMode: PeopleSectionMode, position: Int): PeopleListSortMode =
        when (listMode) {
            PeopleSectionMode.RESIDENT -> residentSortArray.valueAt(position)
            PeopleSectionMode.USER -> userSortArray.valueAt(position)
            PeopleSectionMode.NONE -> PeopleListSortMode.NAME_ASCENDING
        }

    private fun sortOptionsForMode(listMode: PeopleSectionMode): Array<String> {
        return when (listMode) {
            PeopleSectionMode.RESIDENT -> resources.getStringArray(R.array.options_resident_sort)
            PeopleSectionMode.USER -> resources.getStringArray(R.array.options_user_sort)
            // With NONE the dialog has no rows, only the "Error" title below and Cancel, so no
            // sort can be chosen.
            PeopleSectionMode.NONE -> emptyArray()
        }
    }

    private fun titleForMode(listMode: PeopleSectionMode): String {
        return when (listMode) {
            PeopleSectionMode.RESIDENT -> resources.getString(R.string.dialog_title_resident_sort)
            PeopleSectionMode.USER -> resources.getString(R.string.dialog_title_user_sort)
            PeopleSectionMode.NONE -> "Error"
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dataComponent = AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl

        val owner = dataComponent.peopleFilterSettingsProvider()
        val settings = owner.settings

        // All of these come from the one snapshot, so the title, rows and checked position always
        // agree with each other.
        val listMode = settings.sectionMode
        val dialogItems = sortOptionsForMode(listMode)
        val dialogTitle = titleForMode(listMode)
        val selected = positionForSort(listMode, settings.sortMode)
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.ObmeViaTheme_MaterialAlertDialog)

        // There is no positive button, so picking a row takes effect at once. Cancel (null
        // listener) just closes the dialog and leaves the settings unchanged.
        return MaterialAlertDialogBuilder(contextThemeWrapper)
            .setTitle(dialogTitle)
            .setNegativeButton(R.string.dialog_cancel, null)
            .setSingleChoiceItems(dialogItems, selected) { dialog, which ->
                applySortSelection(settings, this, listMode, dialog, which)
            }
            .create()
    }

    companion object {
        /**
         * A tapped sort option: applies a changed copy of the current settings with the chosen sort
         * order, then closes the dialog. settings is the snapshot read when the dialog was built; it
         * is not re-read at tap time. There is no confirm button, only Cancel.
         */
        @JvmStatic
        fun applySortSelection(
            settings: PeopleFilterSettings,
            fragment: PeopleListSortDialogFragment?,
            listMode: PeopleSectionMode,
            dialog: DialogInterface?,
            which: Int
        ) {
            // With no fragment, nothing is applied and the dialog stays open.
            fragment ?: return
            val newSettings = settings.mutateSettings()
            // Example: RESIDENT with which = 2 sets UNIT, replacing whatever sort the snapshot
            // held.
            newSettings.sortMode = fragment.sortForPosition(listMode, which)

            val component = AppAccess.getDataStorageComponent(fragment.requireContext()) as StorageComponentImpl
            component.peopleFilterSettingsProvider().updateSettings(newSettings)

            // This runs only after the provider has been given the new settings.
            fragment.dismiss()
        }
    }
}
