package com.obmevia.sightplanmobile.assets.fragments

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The asset actions bottom sheet shown over the asset tabs. After recreation the fragment manager
 * restores it without its host, and AssetTabsFragment links itself back through addToBackStack.
 */
class AssetActionBottomSheetFragment : BottomSheetDialogFragment() {

    /** The fragment whose asset the actions apply to; null until a host links itself. */
    var actionHost: Fragment? = null
        private set

    fun addToBackStack(host: Fragment) {
        actionHost = host
    }
}
