/*
 * Handles clicks on the two sheet buttons through the host activity, which must implement
 * NavigationDelegate. Mode 0 opens a url built from the locationId in the fragment's BundleArgs
 * argument; any other mode shows the main screen. Both dismiss the sheet afterwards.
 */
package com.obmevia.sightplanmobile.activities

import android.view.View

import com.obmevia.sightplanlib.util.ui.NavigationDelegate

class SheetButtonClickListener(
    owner: BottomSheetPickerFragment,
    mode: Int
) : View.OnClickListener
{
    val state = Triple(owner, mode, Unit)

    override fun onClick(view: View?) {
        when (state.second) {
            0 -> {
                val delegate = state.first.activity as NavigationDelegate
                // The BundleArgs argument must be present under the locationId key, or the !!
                // below throws.
                val locationId = state.first.arguments?.getParcelable<BundleArgs>("locationId")?.locationId
                delegate.showUrl(locationId!!)
                state.first.dismiss()
            }
            else -> {
                val delegate = state.first.activity as NavigationDelegate
                delegate.showMainScreen()
                state.first.dismiss()
            }
        }
    }
}
