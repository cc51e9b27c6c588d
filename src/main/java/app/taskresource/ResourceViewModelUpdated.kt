/*
 * An event carrying the action button state that the fragment binds.
 */
package app.taskresource

import app.status.ActionButtonState

data class ResourceViewModelUpdated(val buttonParams: ActionButtonState) : ResourceViewModelEvent()
