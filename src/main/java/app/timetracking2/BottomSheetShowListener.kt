/*
 * Sets up a bottom sheet dialog when it is shown, choosing what to do by the integer kind. Kind 2
 * is handed to FlirCameraPaletteDialogFragment.onCreateDialogShow. Every other kind finds the
 * sheet view, sets how far it expands and stretches the window to full height.
 */
package app.timetracking2

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.FlirCameraPaletteDialogFragment

/**
 * The sheet is looked up through the dialogInterface that fires onShow, but the layout is set on
 * the dialog passed in, so both should be the same dialog.
 */
class BottomSheetShowListener (val dialog: Dialog, val kind: Int) : DialogInterface.OnShowListener
{
    override fun onShow(dialogInterface: DialogInterface)
    {
        when (kind)
        {
            0 ->
            {
                val dial  = dialogInterface as BottomSheetDialog
                val sheet = dial.findViewById<View>(R.id.design_bottom_sheet) as View
                // Kind 0 opens the sheet half way, while kind 1 and any unknown kind open it
                // fully.
                BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_HALF_EXPANDED
                dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            1 ->
            {
                val dial  = dialogInterface as BottomSheetDialog
                val sheet = dial.findViewById<View>(R.id.design_bottom_sheet) as View
                BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            2 -> FlirCameraPaletteDialogFragment.onCreateDialogShow(dialog, dialogInterface)
            else ->
            {
                val dial  = dialogInterface as BottomSheetDialog
                val sheet = dial.findViewById<View>(R.id.design_bottom_sheet) as View
                BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
