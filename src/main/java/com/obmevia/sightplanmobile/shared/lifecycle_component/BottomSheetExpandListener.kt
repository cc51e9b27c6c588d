/*
 * Dialog show listener that opens a BottomSheetDialog fully expanded instead of at its collapsed
 * peek height.
 */
package com.obmevia.sightplanmobile.shared.lifecycle_component

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetExpandListener: DialogInterface.OnShowListener {

  override fun onShow(dialog: DialogInterface) {
    // The cast throws for any other dialog type, and the sheet view is found through the Material
    // library's design_bottom_sheet id.
    val d = dialog as BottomSheetDialog
    val bottomSheetInternal: View =
      d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as View

    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
  }

}
