/*
 * Carries one accessed site and its task and site counts into onSiteAccessed.
 */
package app.analytics.event

import com.obmevia.sightplanlib.model.location.SPLocation

data class LocationUpdate(val location: SPLocation, val openTaskCount: Int, val urgentTaskCount: Int, val pastDueTaskCount: Int, val siteCount: Int)
