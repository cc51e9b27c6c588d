package app.asset.view

/** An action picked from the actions under a swiped asset row (more, add an id, add a task). */
abstract class AssetListUnderSwipeEvent
