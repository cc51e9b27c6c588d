/*
 * Value record of a resource's id, closed flag and assignee, compared by content.
 */
package app.subscriber

data class ResourceUpdateDiffInfo(
    val resourceId: String?,
    val isClosed: Boolean,
    val assignee: String?
) {

}
