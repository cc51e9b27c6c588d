package app.listeners

/**
 * Carries the clicked row's progress item id to its click listener.
 */
data class TaskListItemClickEvent(val progressItemId: String)
