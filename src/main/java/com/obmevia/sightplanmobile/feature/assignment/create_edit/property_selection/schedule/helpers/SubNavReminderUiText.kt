/*
 * Supplies a sub-navigation reminder label: the text of the given string resource, or an empty
 * string when the id is null, so the caller always receives text.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import android.content.Context
import androidx.annotation.StringRes
import app.status.DisplayText

data class SubNavReminderUiText(
    @StringRes val displayNameId: Int?
) : DisplayText() {
    override fun forDisplay(context: Context): CharSequence {
        return if (displayNameId != null) {
            context.getString(displayNameId)
        } else {
            ""
        }
    }
}
