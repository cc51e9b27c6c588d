/*
 * Wraps one ModelUpdateSource in a type distinct from ModelUpdateSourceHolderB.
 */
package app.model.update

class ModelUpdateSourceHolderC(val modelUpdateSource: ModelUpdateSource)
