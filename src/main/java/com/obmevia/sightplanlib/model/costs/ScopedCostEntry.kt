/*
 * Models one cost entry read from JSON with all fields nullable; localized text is looked up by
 * locale key, falling back to an empty string.
 */
package com.obmevia.sightplanlib.model.costs

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScopedCostEntry(
	val costId: String?,
	val modifiedDate: String?,
	val enabled: Boolean?,
	val title: Map<String, String>?,
	val description: Map<String, String>?,
	val units: Map<String, String>?,
	val workspace: String?,
	val category: String?,
	val subCategory: String?,
	val preselect: Boolean?,
	val qtyMin: Int?,
	val qtyMax: Int?,
	val qtyDefault: Int?,
	val costCurrency: String?,
	val costCents: Int?,
)
{
	fun getDescriptionForLocale(locale: String): String {
		return description?.get(locale) ?: ""
	}

	fun getTitleForLocale(locale: String): String {
		return title?.get(locale) ?: ""
	}

	/**
	 * Both bounds must equal 1; a null bound counts as not fixed.
	 */
	fun isFixedCostEntry(): Boolean {
		return qtyMax == 1 && qtyMin == 1
	}
}
