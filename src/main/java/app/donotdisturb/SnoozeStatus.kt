package app.donotdisturb

/** Whether notifications are snoozed now (SnoozeChecked) or not (SnoozeNotChecked), with what the screen shows for it. */
abstract class SnoozeStatus
