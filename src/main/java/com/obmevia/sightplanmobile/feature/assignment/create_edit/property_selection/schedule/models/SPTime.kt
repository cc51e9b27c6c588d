/*
 * An hour and minute pair whose toString prints both fields in data-class style.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models

data class SPTime(val hour: Int, val minute: Int) {
    override fun toString(): String {
        return "SPTime(hour=" + hour + ", minute=" + minute + ")"
    }
}
