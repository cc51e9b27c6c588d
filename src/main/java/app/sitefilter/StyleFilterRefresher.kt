/*
 * Runnable that refreshes a style filter, with the path chosen by mode.
 */
package app.sitefilter

import com.obmevia.sightplanmobile.R

class StyleFilterRefresher(
        val owner: SiteStyleFilter,
        val mode: Int
) : Runnable {
    override fun run() {
        // Mode 0 only updates the menu; any other mode resets the title, then runs the owner's
        // mode-0 listener.
        when (mode) {
            0 -> {
                SiteStyleFilter.updateMenuState(owner)
            }
            else -> {
                owner.setTitle(R.string.style_title)
                owner.settingsListener.run()
            }
        }
    }
}
