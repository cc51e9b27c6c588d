/*
 * Pairs a blob name with its Blob value; both are non-null.
 */
package com.obmevia.sightplanlib.model

import com.couchbase.lite.p as Blob

data class PendingBlob(
    val blobName: String,
    val blob: Blob
)
