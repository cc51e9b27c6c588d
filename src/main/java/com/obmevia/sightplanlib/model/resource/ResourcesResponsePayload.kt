/*
 * Holds a response's review flag and URL, either of which may be absent.
 */
package com.obmevia.sightplanlib.model.resource

data class ResourcesResponsePayload(val reviewRequired: Boolean?, val url: String?) {
    /**
     * A missing reviewRequired counts as false, so null and false read alike.
     */
    val isReviewRequired: Boolean
        get() = reviewRequired ?: false
}
