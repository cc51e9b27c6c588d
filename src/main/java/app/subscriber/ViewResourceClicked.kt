package app.subscriber

import app.assignment.state.ResourceViewIntentData

/**
 * Fired when a resource has been clicked.
 */
data class ViewResourceClicked(val viewIntentData: ResourceViewIntentData) : ResourceEvent()
