/*
 * Shows a themed dialog listing three colored options plus a Cancel button. Each option is paired
 * with an MelteLixRunnable built from this fragment and the option's index. Before the dialog is
 * built, onAttach walks the fragment tree to find the host screen's listener and stores it in
 * partnerListener. The labels and runnables go to MenuClickListener as parallel collections, so
 * their order must stay matched.
 */
package com.obmevia.sightplanmobile.assets.creation.asset_partner_integration

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.meltelix.MelteLixRunnable
import app.meltelix.MenuClickListener
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.details.CreateAssetDetailsMainFragment
import dialog.ColoredText

class MelteLixDialogFragment : DialogFragment() {

    /**
     * It is lateinit, so reading it before onAttach has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var partnerListener: MelteLixListener

    /**
     * The fragment found in onAttach must implement this contract, or the cast there throws
     * ClassCastException.
     */
    interface MelteLixListener {
        fun onPrimaryOption()
        fun onSecondaryOption()
        fun onTertiaryOption()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each lookup takes index 0 of a fragment list. An empty list throws
        // IndexOutOfBoundsException, and a fragment of another type throws ClassCastException,
        // both during attach.
        val navigationHost =
            requireActivity().supportFragmentManager.fragments[0] as NavHostFragment
        val createAssetDetailsMainFragment =
            navigationHost.childFragmentManager.fragments[0] as CreateAssetDetailsMainFragment
        // The listener is the first child of CreateAssetDetailsMainFragment, which must implement
        // MelteLixListener.
        partnerListener =
            createAssetDetailsMainFragment.childFragmentManager.fragments[0] as MelteLixListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The themed wrapper feeds the builder and the color lookup, while ColoredText receives
        // the fragment's own context.
        val contextWrapper: Context =
            ContextThemeWrapper(requireContext(), R.style.ThemeOverlay_Brxnd_Dialog)

        val builder: AlertDialog.Builder = AlertDialog.Builder(contextWrapper)
        // With a null listener, Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.generic_cancel, null)
        val coloredTexts = mutableListOf<ColoredText>()
        // The runnable list grows in step with coloredTexts, so the option at position i (0, 1 or
        // 2) gets MelteLixRunnable(this, i).
        val runnableList = arrayListOf<MelteLixRunnable>()
        // Buttons -----------------------------------------------------

        // Each option's text color is the resource resolved from the theme's error color attribute
        coloredTexts.add(
            ColoredText.create(
                context,
                getString(R.string.appliance_add_scan_serial_partner),
                TypedValue().also {
                    contextWrapper.theme.resolveAttribute(R.attr.errorColor, it, true)
                }.resourceId
            )
        )
        runnableList.add(MelteLixRunnable(this, 0))

        coloredTexts.add(
            ColoredText.create(
                context,
                getString(R.string.appliance_add_upload_image_partner),
                TypedValue().also {
                    contextWrapper.theme.resolveAttribute(R.attr.errorColor, it, true)
                }.resourceId
            )
        )
        runnableList.add(MelteLixRunnable(this, 1))
        coloredTexts.add(
            ColoredText.create(
                context,
                getString(R.string.appliance_add_no_serial_partner),
                TypedValue().also {
                    contextWrapper.theme.resolveAttribute(R.attr.errorColor, it, true)
                }.resourceId
            )
        )
        // To add or remove an option, change both lists and keep each index argument equal to its
        // position.
        runnableList.add(MelteLixRunnable(this, 2))

        // Build dialog -----------------------------------------------
        builder.setItems(coloredTexts.toTypedArray(), MenuClickListener(0, runnableList))
        return builder.create()
    }
}
