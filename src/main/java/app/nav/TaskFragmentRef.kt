/*
 * Navigation reference carrying a task id, a fragment tag and an optional view state.
 */
package app.nav

import app.assignment.state.ResourceViewState

class TaskFragmentRef(
        @JvmField val payload: ResourceViewState?,
        @JvmField val taskId: String,
		@JvmField val fragmentTag: String) : NavigationRef()
