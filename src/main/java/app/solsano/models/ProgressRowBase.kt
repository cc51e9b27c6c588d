package app.solsano.models

/**
 * What the prior documentation section of a task shows: a ProgressSummary once the summary has
 * arrived, or one of the PrideZaState states before that.
 */
abstract class ProgressRowBase
