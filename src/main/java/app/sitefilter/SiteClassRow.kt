/*
 * Holds one site-class row: its label, class and the index that selection looks up.
 */
package app.sitefilter

import app.support2.CallResumeHandler
import com.obmevia.sightplanmobile.sites.data.SiteClass

class SiteClassRow(filter: SiteClassFilter, val rowText: String, val siteClass: SiteClass,
                   val index: Int) {
    val action = CallResumeHandler(filter, this)
}
