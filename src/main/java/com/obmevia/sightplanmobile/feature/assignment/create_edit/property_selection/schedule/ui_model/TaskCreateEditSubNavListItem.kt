/*
 * Contract for a sub-navigation row. The title and hint are string resource ids, and the current
 * value is optional display text.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model

import androidx.annotation.StringRes
import app.status.DisplayText

interface TaskCreateEditSubNavListItem {

    @get:StringRes
    val mainText: Int
    val displayValue: DisplayText?

    @get:StringRes
    val displayValueHint: Int?
    fun isEnabled(): Boolean
}
