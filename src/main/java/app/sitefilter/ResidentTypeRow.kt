/*
 * Ties a resident type to its label, its row index and a CallResumeHandler for the adapter.
 */
package app.sitefilter

import com.obmevia.sightplanmobile.sites.data.ResidentType
import app.support2.CallResumeHandler

class ResidentTypeRow(adapter: ResidentTypeFilterAdapter, val rowText: String, val siteResidentType: ResidentType, val index: Int) {
    val callback = CallResumeHandler(adapter, this)
}
