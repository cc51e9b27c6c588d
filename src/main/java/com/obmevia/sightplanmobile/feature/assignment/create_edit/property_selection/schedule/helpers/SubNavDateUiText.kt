/*
 * Formats a sub-navigation date label by placing a resolved string resource into a format string,
 * or an empty string when no resource id is given.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import android.content.Context
import androidx.annotation.StringRes
import app.status.DisplayText

data class SubNavDateUiText(
    @StringRes val displayNameId: Int?,
    val dateStringFormat: String
) : DisplayText() {
    override fun forDisplay(context: Context): CharSequence {
        return if (displayNameId != null) {
            // The name fills the first format specifier of dateStringFormat; a format with no
            // specifier prints without it.
            String.format(dateStringFormat, context.getString(displayNameId))
        } else {
            String.format(dateStringFormat, "")
        }
    }
}
