package app.appointment

/** Event fired when the appointment preference underswipe is clicked */
data class AppointmentPrefUnderSwipeEvent(val taskId: String?)
