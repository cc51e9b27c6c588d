/*
 * Holds the returned purchasing token, which may be null and must be checked.
 */
package com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.api

import androidx.annotation.Keep

@Keep
data class MobilePurchasingTokenResponse(
        val token: String?
)
