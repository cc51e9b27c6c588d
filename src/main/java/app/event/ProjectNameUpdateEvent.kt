/*
 * Event carrying a project's id together with its updated name.
 */
package app.event

data class ProjectNameUpdateEvent(
    val projectId: String,
    val projectName: String,
)
