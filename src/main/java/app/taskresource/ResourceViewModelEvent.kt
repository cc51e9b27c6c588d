package app.taskresource

/**
 * What the resource screen's view model tells its fragment: the bottom button changed
 * (ResourceViewModelUpdated), a resource is to be opened (ViewResourceClicked), or nothing is
 * pending (ResourceViewModelIdle).
 */
abstract class ResourceViewModelEvent
