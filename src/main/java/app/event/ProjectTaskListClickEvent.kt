/*
 * Task list click event for a project, passing false for both parent flags.
 */
package app.event

data class ProjectTaskListClickEvent(
    override val progressItemId: String,
) : StandardTaskListItemClickEvent(progressItemId, false, false)
