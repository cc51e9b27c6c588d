package app.kind

/** Saving a rating or removing its details failed without an exception to report. */
class MelneVelErrorEvent
