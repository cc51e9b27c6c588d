/*
 * Callback contract for appointment preference rows: one method receives row click events, the
 * other receives events fired when a row is toggled.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.appointment

import app.appointment.AppointmentPrefClickEvent
import app.appointment.AppointmentPrefUnderSwipeEvent

/**
 * Interface for interacting with appointment preference rows.
 */
interface AppointmentPreferenceRowClickListener {
    fun onRowClicked(event: AppointmentPrefClickEvent)
    fun onRowToggled(event: AppointmentPrefUnderSwipeEvent)
}
