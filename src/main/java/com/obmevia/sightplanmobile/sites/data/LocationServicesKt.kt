package com.obmevia.sightplanmobile.sites.data

/**
 * This is the ID of the Couchbase store doc used to hold
 * an aggregated LocationSummaries instance.
 */
const val LOCATION_SUMMARIES_DOC_ID = "all-location-summaries"
