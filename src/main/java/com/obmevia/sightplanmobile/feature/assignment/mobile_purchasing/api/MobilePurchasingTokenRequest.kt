/*
 * Request values for a purchasing token tied to one task. Only task_id must be given, and @Keep
 * preserves the class and field names through shrinking.
 */
package com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.api

import androidx.annotation.Keep

@Keep
data class MobilePurchasingTokenRequest(
        val api: String = "purchasing",
        val permissions: List<String> = listOf("purchasing-item-add", "purchasing-search"),
        val task_id: String
)
