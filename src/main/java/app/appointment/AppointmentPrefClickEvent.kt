package app.appointment

import com.obmevia.sightplanlib.model.task.SPProgressItem

/**
 * Event fired when the appointment preference row is clicked.
 */
data class AppointmentPrefClickEvent(val progressItem: SPProgressItem)
