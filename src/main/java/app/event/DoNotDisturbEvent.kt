package app.event

/** The user's do-not-disturb settings were polled and may have changed. */
class DoNotDisturbEvent
