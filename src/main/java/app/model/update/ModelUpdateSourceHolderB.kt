/*
 * Wraps one ModelUpdateSource in a type distinct from ModelUpdateSourceHolderC.
 */
package app.model.update

class ModelUpdateSourceHolderB(val modelUpdateSource: ModelUpdateSource)
