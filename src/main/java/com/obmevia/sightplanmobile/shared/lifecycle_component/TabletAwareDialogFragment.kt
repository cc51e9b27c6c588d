/*
 * Bottom sheet dialog fragment with a rounded-corner style that the user cannot cancel. It always
 * opens expanded, and in tablet mode it takes half the window width at full height.
 */
package com.obmevia.sightplanmobile.shared.lifecycle_component

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R

open class TabletAwareDialogFragment: BottomSheetDialogFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.AppTheme_RoundedCornersDialog)
    // Prevent touches outside the bottom sheet, like other dialogs.
    isCancelable = false
  }

  /**
   * Final, so subclasses keep the expand listener and the tablet sizing.
   */
  final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)

    dialog.setOnShowListener( BottomSheetExpandListener() )

    if( Device.isInTabletMode(requireContext()) ) {
      // Integer division halves the width, so a window width of 1601 gives 800.
      val configuredWidth = Device.getWindowWidth(requireActivity()) / 2
      dialog.window?.setLayout(configuredWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    return dialog
  }

}
