package app.subscriber

/**
 * A resource event of the task detail screen: a resource to open (ViewResourceClicked) or the
 * resource screen to show (DetailsTabHolder, which named this base TabState).
 */
abstract class ResourceEvent
