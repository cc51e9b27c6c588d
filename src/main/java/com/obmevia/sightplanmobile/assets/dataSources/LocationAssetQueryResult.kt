/*
 * Holds one document hit as a document id, page number and revision id; @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.obmevia.sightplanmobile.assets.dataSources

import androidx.annotation.Keep

@Keep
data class LocationAssetQueryResult(
    val docId: String,
    val pageNumber: Int,
    val revisionId: String
)
