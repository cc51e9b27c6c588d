/*
 * Holds one site-style row's label, style and index; item selection finds the row by that index.
 */
package app.sitefilter

import app.support2.CallResumeHandler
import com.obmevia.sightplanmobile.sites.data.SiteStyle

class SiteStyleRow(styleFilter: SiteStyleFilter, val rowText: String, val siteStyle: SiteStyle,
                   val index: Int) {
    val action = CallResumeHandler(styleFilter, this)
}
