/*
 * Maps a stored string to a ResourceRequiredFor value, where only "assignee" gives Assignee and
 * any other string or null gives All.
 */
package com.obmevia.sightplanlib.model.classification

sealed class ResourceRequiredFor(val displayName: String) {
	object All : ResourceRequiredFor("all")
	object Assignee : ResourceRequiredFor("assignee")

	companion object {
		fun getFromString(string: String?): ResourceRequiredFor {
			return when (string) {
				Assignee.displayName -> Assignee
				else -> All
			}
		}
	}
}
