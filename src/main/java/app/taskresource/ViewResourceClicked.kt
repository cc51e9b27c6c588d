/*
 * An event carrying the view intent that the fragment starts or rejects.
 */
package app.taskresource

import app.assignment.state.ResourceViewIntentData

data class ViewResourceClicked(val viewIntentData: ResourceViewIntentData) : ResourceViewModelEvent()
