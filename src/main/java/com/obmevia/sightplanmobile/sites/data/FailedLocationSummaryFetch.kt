/*
 * Exception whose message reports the user id and response code of a failed location summary
 * fetch.
 */
package com.obmevia.sightplanmobile.sites.data

class FailedLocationSummaryFetch(userId: String, errorCode: Int) : Exception() {
    override val message: String = "Location data fetch failed for id=${userId}, responseCode=$errorCode"
}
