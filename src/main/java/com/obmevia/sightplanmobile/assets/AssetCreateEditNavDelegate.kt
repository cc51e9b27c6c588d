package com.obmevia.sightplanmobile.assets

/**
 * Navigation between the asset create and detail screens.
 */
interface AssetCreateEditNavDelegate {
    /**
     * Set whether submission is enabled on the create screen.
     */
    fun setSubmitEnabled(enabled: Boolean)

    /**
     * Set whether the create screen is in a busy state.
     */
    fun setBusy(busy: Boolean)

    /**
     * Navigate from the create screen to the detail screen
     */
    fun navigateToDetail()

    /**
     * Close the create screen.
     */
    fun close()
}
