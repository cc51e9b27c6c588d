package app.taskresource

/**
 * No event pending: the last one was handled.
 */
object ResourceViewModelIdle : ResourceViewModelEvent()
