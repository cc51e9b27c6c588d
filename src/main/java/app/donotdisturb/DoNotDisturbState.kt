package app.donotdisturb

/**
 * What the do-not-disturb settings screen shows: the snooze switch (master), the schedule switch
 * (secondary), the location and custom choices (first and second check box), the header message
 * and the custom times. The screen reads the fields under the names of its widgets.
 */
data class DoNotDisturbState(
    val snoozed: Boolean,
    val snoozeEnabled: Boolean,
    val scheduleEnabled: Boolean,
    val locationEnabled: Boolean,
    val customEnabled: Boolean,
    val locationSelected: Boolean,
    val customSelected: Boolean,
    val messageResId: Int,
    val times: TimeRange?
) {
    val masterChecked: Boolean
        get() = snoozed

    val masterEnabled: Boolean
        get() = snoozeEnabled

    val secondaryChecked: Boolean
        get() = scheduleEnabled

    val secondaryEnabled: Boolean
        get() = locationEnabled

    val firstChecked: Boolean
        get() = locationSelected

    val secondChecked: Boolean
        get() = customSelected

    val headerSummary: Int
        get() = messageResId

    val customTimes: TimeRange?
        get() = times
}
