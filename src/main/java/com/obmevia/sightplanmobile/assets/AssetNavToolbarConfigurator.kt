package com.obmevia.sightplanmobile.assets

/**
 * Lets asset views update the toolbar's title and icons.
 */
interface AssetNavToolbarConfigurator {
    /**
     * Int overload of the title setter; the CharSequence overload takes text.
     */
    fun setToolbarTitle(title: Int)

    fun setToolbarTitle(title: CharSequence)

    /**
     * Applies the toolbar changes made so far; the toolbar shows them at once, so by default there
     * is nothing left to do.
     */
    fun refreshToolbar() {}

    fun setToolbarNavAsBack()

    /**
     * Makes back leave the current page. The arrow that setToolbarNavAsBack sets already does, so
     * by default there is nothing more to wire.
     */
    fun setupBackNavigation() {}

    fun setToolbarNavAsClose()

    fun clearToolbarMenu()

    fun resetToolbar()
}
