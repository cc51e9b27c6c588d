package app.solsano

/**
 * A project as the prior-documentation list asks for it: its doc id and the revision it was read
 * at (ProjectSource's Single emits one).
 */
data class PriorProject(val projectId: String, val revisionId: String)
