package app.subscriber

/**
 * A resource event of the task detail screen: a resource to open (ViewResourceClicked).
 */
abstract class ResourceEvent
