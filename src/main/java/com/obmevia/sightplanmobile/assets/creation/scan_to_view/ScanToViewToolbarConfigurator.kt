package com.obmevia.sightplanmobile.assets.creation.scan_to_view

import androidx.annotation.StringRes

/**
 * Implemented by the host activity. The fragment casts requireActivity() to this type, which
 * throws in any other activity.
 */
interface ScanToViewToolbarConfigurator {

    fun setToolbarTitle(title: CharSequence)

    fun setToolbarTitle(@StringRes res: Int)

    fun setToolbarNavAsBack()

    fun setToolbarNavAsClose()

    fun showAddAssetAction()

    fun resetToolbar()

    /**
     * Sets up the scan screen's toolbar (its search item).
     */
    fun configure()

    fun showToolbar()
}
