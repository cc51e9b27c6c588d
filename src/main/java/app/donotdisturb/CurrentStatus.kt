package app.donotdisturb

/**
 * The do-not-disturb screen's current status: the loaded settings (NormalState) or the local
 * failure state.
 */
abstract class CurrentStatus
