package com.obmevia.sightplanmobile.assets.creation.asset_partner_integration

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.meltelix.MenuClickListener
import app.timetracking.DispatchRunnable
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.details.CreateAssetDetailsMainFragment
import dialog.ColoredText

/**
 * Single-option dialog. It uses the same list-and-runnable pairing as MelteLixDialogFragment,
 * with a DispatchRunnable in place of an MelteLixRunnable.
 */
class MelteLixSerialDialog: DialogFragment() {

    lateinit var serialListener: MelteLixSerialListener

    /** The listener once the dialog is attached, null before. */
    val listener: MelteLixSerialListener?
        get() = if (this::serialListener.isInitialized) serialListener else null

    interface MelteLixSerialListener{
        fun onSerialOptionSelected(
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Walks the same fragment tree as MelteLixDialogFragment. A different layout throws
        // ClassCastException or IndexOutOfBoundsException.
        val navigationHost =
            requireActivity().supportFragmentManager.fragments[0] as NavHostFragment
        val createAssetDetailsMainFragment =
            navigationHost.childFragmentManager.fragments[0] as CreateAssetDetailsMainFragment
        // The first child of CreateAssetDetailsMainFragment must implement
        // MelteLixSerialListener.
        serialListener = createAssetDetailsMainFragment.childFragmentManager.fragments[0] as MelteLixSerialListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contextWrapper: Context = ContextThemeWrapper(requireContext(), R.style.ThemeOverlay_Brxnd_Dialog)

        val builder: AlertDialog.Builder = AlertDialog.Builder(contextWrapper)
        builder.setNegativeButton(R.string.generic_cancel, null)
        val coloredTexts = mutableListOf<ColoredText>()
        val runnableList = arrayListOf<DispatchRunnable>()
        // Buttons -----------------------------------------------------

        // The text color is the resource resolved from the theme's error color attribute
        val typedValue = TypedValue()
        // With only one option, the color is resolved once and reused. If resolution fails,
        // resourceId stays 0.
        contextWrapper.theme.resolveAttribute(R.attr.errorColor, typedValue, true)
        coloredTexts.add(
            ColoredText.create(
            context,
            getString(R.string.appliance_add_scan_serial),
        typedValue.resourceId))
        // This dialog passes 3 here and 1 to MenuClickListener. MelteLixDialogFragment uses
        // 0–2 and 0.
        runnableList.add(DispatchRunnable(this, 3))

        // Build dialog -----------------------------------------------
        builder.setItems(coloredTexts.toTypedArray(), MenuClickListener(1, runnableList))
        return builder.create()
    }
}
