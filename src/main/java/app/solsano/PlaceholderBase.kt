package app.solsano

/**
 * The state of a prior documentation selection: a success with the chosen id, or one of the
 * shared PlaceholderItem states.
 */
abstract class PlaceholderBase
