package app.network

/**
 * Posted on the event bus when the network state changed, so the diagnostics screen refreshes.
 */
class DiagnosticsUpdateInformationEvent
