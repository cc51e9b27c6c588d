package app.model.update

/**
 * The model-update source the DI's ModelUpdateFactory wraps in ModelUpdateSourceHolderB/C. No code
 * reads a member of it, so it declares none.
 */
class ModelUpdateSource
