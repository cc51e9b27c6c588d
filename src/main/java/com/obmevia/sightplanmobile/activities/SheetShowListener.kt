/*
 * When the sheet dialog appears, finds the Material bottom sheet container and sets its peek
 * height to the full display height in pixels. On a 1920-pixel-tall screen the peek height becomes
 * 1920. If the container is not found, nothing changes.
 */
package com.obmevia.sightplanmobile.activities

import android.content.DialogInterface
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obmevia.sightplanmobile.R

class SheetShowListener(
    private val owner: BottomSheetPickerFragment
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val window = owner.dialog
        val sheetContainer = window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (sheetContainer != null) {
            val screenHeight = owner.requireActivity().resources.displayMetrics.heightPixels
            val behaviour = BottomSheetBehavior.from(sheetContainer)
            behaviour.peekHeight = screenHeight
        }
    }
}
