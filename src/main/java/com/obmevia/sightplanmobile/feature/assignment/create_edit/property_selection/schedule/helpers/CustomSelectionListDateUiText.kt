/*
 * Display text for a date row that shows either the formatted date or a label loaded from a string
 * resource.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.status.DisplayText

import android.content.Context

import androidx.annotation.StringRes

data class CustomSelectionListDateUiText(
    val shouldOnlyShowDate: Boolean,
    @StringRes val displayNameId: Int,
    val formattedDate: CharSequence?,
) : DisplayText() {
    override fun forDisplay(context: Context): CharSequence {
        val displayName: CharSequence = context.getString(displayNameId)
        // formattedDate wins only when shouldOnlyShowDate is true and it is non-null; true with a
        // null date still shows the label.
        return if (shouldOnlyShowDate) formattedDate ?: displayName else displayName
    }
}
