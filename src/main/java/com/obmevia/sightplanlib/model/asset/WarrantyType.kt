/*
 * Maps warranty categories to lowercase wire strings and to localized labels. toColoredString and
 * toString(context) choose the same string resource for a constant, and the colored variant then
 * tints that label through getColorString using the theme's secondary text color. fromString goes
 * the other way, finding a constant by its wire value in a map built once from all constants, and
 * returns null for strings it does not know.
 */
package com.obmevia.sightplanlib.model.asset

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import com.obmevia.sightplanlib.R

enum class WarrantyType(val value: String) {
    NONE("none"),
    MANUFACTURER("manufacturer"),
    VENDOR("vendor"),
    SERVICE("service"),
    EXTENDED("extended");

    /**
     * Uses the same resource choice as toString(context) but returns a spannable, so NONE, for
     * example, shows the no_assign text tinted rather than plain.
     */
    fun toColoredString(context: Context): CharSequence {
        return if (this == NONE) {
            getColorString(context, context.getString(R.string.no_assign))
        } else if (this == MANUFACTURER) {
            getColorString(context, context.getString(R.string.manufacturer))
        } else if (this == VENDOR) {
            getColorString(context, context.getString(R.string.vendor))
        } else if (this == SERVICE) {
            getColorString(context, context.getString(R.string.service_contract))
        } else if (this == EXTENDED) {
            getColorString(context, context.getString(R.string.extended))
        } else {
            this.toString()
        }
    }

    /**
     * Returns the unstyled localized label; NONE resolves to the no_assign string instead of a
     * warranty name.
     */
    fun toString(context: Context): String {
        return if (this == NONE) {
            context.resources.getString(R.string.no_assign)
        } else if (this == MANUFACTURER) {
            context.resources.getString(R.string.manufacturer)
        } else if (this == VENDOR) {
            context.resources.getString(R.string.vendor)
        } else if (this == SERVICE) {
            context.resources.getString(R.string.service_contract)
        } else if (this == EXTENDED) {
            context.resources.getString(R.string.extended)
        } else {
            this.toString()
        }
    }

    // Colors the whole text with the color resolved from the current theme attribute.
    private fun getColorString(context: Context, text: String): CharSequence {
        val builder = SpannableStringBuilder(text)
        val length = builder.length
        val typedValue = TypedValue()
        // Passing true resolves references, so data holds the final color value rather than a
        // resource reference.
        context.theme.resolveAttribute(R.attr.colorTextSecondary, typedValue, true)
        val color = typedValue.data
        // An empty label is returned as is with no span.
        if (length != 0) {
            builder.setSpan(ForegroundColorSpan(color), 0, length, 0)
        }
        return builder
    }

    companion object {
        /**
         * Keyed by value, e.g. "vendor" maps to VENDOR; the lookup is case-sensitive, so "Vendor"
         * gives null.
         */
        private val map = values().associateBy(WarrantyType::value)

        fun fromString(type: String): WarrantyType? = map[type]
    }
}
